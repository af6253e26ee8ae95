/*
 * Fetches the goods list and starts a WeChat payment over HTTP with OkHttp, reporting back through
 * the caller's Handler by message codes. fetchGoodsList posts what=4 with the list under "goods",
 * or an empty 5 on an I/O error. createGoodsOrder builds an order URL for fetchWeiXinPayInfo,
 * which passes a "success" response to startWeiXinPay. startWeiXinPay copies the server's fields
 * into a PayReq and sends it through the API. Each request uses a fresh OkHttpClient and is
 * enqueued, so the callbacks run later.
 */
package cn.calvito.lskj.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.base.Goods;
import cn.calvito.lskj.base.WeiXinPay;
import cn.calvito.lskj.config.ServerUrls;
import cn.calvito.lskj.utils.api.BeanParser;
import cn.calvito.lskj.utils.api.GoodsListParser;
import cn.calvito.lskj.utils.api.ParsedCallback;
import cn.calvito.lskj.weixin.WeiXinHelper;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ShopPayUtils {
    public static void fetchGoodsList(final Handler handler) {

        // A new client per call, so calls share no connection pool.
        final OkHttpClient client = new OkHttpClient();
        GoodsListParser goodsListParser = new GoodsListParser();
        String urlParams = ServerUrls
                .getFindGoodsInfoUrl()
                + AppHelper.getTokenParams();

        final Request request = new Request.Builder().url(urlParams).build();
        client.newCall(request).enqueue(
                new ParsedCallback<List<Goods>>(goodsListParser) {

                    @Override
                    public void onError(IOException e) {
                        // what=5 carries no data; the handler tells it apart from success (4) by
                        // the code alone.
                        handler.sendEmptyMessage(5);
                    }

                    @Override
                    public void onSuccess(List<Goods> response) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        // The list goes into the bundle as Serializable, so the parser's List type
                        // must implement it or this cast throws.
                        bundle.putSerializable("goods", (Serializable) response);
                        msg.setData(bundle);
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                }
        );
    }

    public static void createGoodsOrder(Goods goods, Handler handler) {
        // The quantity is fixed at 1; the goods serial and price are appended as the Goods returns
        // them.
        String params = AppHelper.getTokenParams() + "&goodsn=" + goods.getGoodSn() + "&price=" + goods.getPrice() + "&num=1";
        String url = ServerUrls.getWechatOrderUrl() + params;
        fetchWeiXinPayInfo(url, handler);
    }

    public static void startWeiXinPay(WeiXinPay weiXinPay) {
        IWXAPI api = WeiXinHelper.getApi(SdkApplication.instance);
        WeiXinPay.ObjBean obj = weiXinPay.getObj();
        PayReq req = new PayReq();
        req.appId = obj.getAppid();
        req.partnerId = obj.getPartnerid();
        req.prepayId = obj.getPrepayid();
        // A fixed package value; the other fields come from the server's obj.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = obj.getNoncestr();
        req.timeStamp = obj.getTimestamp();
        req.sign = obj.getSign();
        api.sendReq(req);// 会自动启动微信客户端去支付

    }

    public static void fetchWeiXinPayInfo(String url, final Handler handler) {

        final OkHttpClient client = new OkHttpClient();
        BeanParser<WeiXinPay> payParser = new BeanParser<>(
                WeiXinPay.class);
        final Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(
                new ParsedCallback<WeiXinPay>(payParser) {

                    @Override
                    public void onSuccess(WeiXinPay response) {
                        // Any status string containing "success" counts as success.
                        if (response.getStatus().contains("success")) {
                            startWeiXinPay(response);
                        } else {
                            // A non-success status only shows a toast and posts no handler
                            // message, unlike onError, which also posts 3.
                            ToastUtils.showToast("获取失败,请再试一次");
                        }
                    }

                    @Override
                    public void onError(IOException e) {
                        if (e.getMessage() != null) {
                            ToastUtils.showToast("获取失败,请再试一次" + e.getMessage());
                        } else {
                            ToastUtils.showToast("获取失败(0x023),请再试一次");
                        }
                        // what=3 tells the handler the pay info request failed at the I/O level.
                        handler.sendEmptyMessage(3);

                    }
                }
        );
    }

}
