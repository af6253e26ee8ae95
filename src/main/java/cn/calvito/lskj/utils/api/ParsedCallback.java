package cn.calvito.lskj.utils.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 解析回调,根据传入的解析器自动解析，然后返回解析后的对象
 */

public class ParsedCallback<T> implements okhttp3.Callback
{
    private ResponseParser<T> parser;
    /**
     * The handler posts to the main looper, so onSuccess and onError always run on the UI thread,
     * even though OkHttp calls back on its own thread.
     */
    private Handler handler = new MainThreadHandler(this);

    
    public ParsedCallback(ResponseParser<T> parser)
	{
    	if (parser ==null) {
			throw new IllegalArgumentException("Parser can't be null");
		}
		this.parser = parser;
	}
    
    @Override
    public void onFailure(Call call, IOException e)
    {
 	   Message message = Message.obtain();
 	   message.what = 2;
	   message.obj =e;
	    handler.sendMessage(message);
    }
    

	@SuppressWarnings("unchecked")
	@Override
    public void onResponse(Call call, Response response)
	{
    	if (response.isSuccessful()) {
			// Parsing runs here on the OkHttp thread, and only the result goes to the UI thread. A
			// parser may return null; a body that fails to read goes to onError.
			T object;
			try {
				object = parser.parse(response);
			} catch (IOException e) {
				onFailure(call, e);
				return;
			}
			Message message = Message.obtain();
			message.what = 1;
			message.obj = object;
			handler.sendMessage(message);
		}else {
			// A non-2xx response carries no exception, so onError receives null in this case.
			response.body().close();
			Message message = Message.obtain();
			message.what = 2;
			handler.sendMessage(message);
		}

    }

    /**
     * 在UI线程回调，子类按需重写
     */
	public void onError(IOException ex){}
	public void onSuccess(T object){}
	
	
	@SuppressWarnings("unused")
	static class MainThreadHandler<T> extends Handler
	{
		private WeakReference ref;
		// Nothing else holds the callback once OkHttp has called it, so the handler keeps it too;
		// otherwise a collection before the main thread runs would drop the result.
		private final ParsedCallback<T> callback;
		public MainThreadHandler(ParsedCallback<T> callback) {
			super(Looper.getMainLooper());
			this.callback = callback;
			ref = new WeakReference(callback);// 维持对CallBack的弱引用  
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				T t = (T) msg.obj;
				// 在此处调用onSuccess函数，即可自动到UI线程调用！！！
				ParsedCallback<T> call = (ParsedCallback<T>) ref.get();
				if (call != null) {
					call.onSuccess(t);
				}
				break;
			case 2:
				IOException ex= (IOException) msg.obj;
				// 在此处调用onError函数，即可自动到UI线程调用！！！
				ParsedCallback<T> call2= (ParsedCallback<T>) ref.get();
				if (call2!=null) {
					call2.onError(ex);
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}
    
}
