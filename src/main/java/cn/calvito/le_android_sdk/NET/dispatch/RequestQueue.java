package cn.calvito.le_android_sdk.NET.dispatch;

import cn.calvito.le_android_sdk.NET.http.entity.Request;

import java.util.ArrayList;
import java.util.HashMap;

public class RequestQueue {
    private static RequestQueue instance = null;
    private HashMap<String, String> headers = new HashMap<String, String>();

    private HashMap<String, ArrayList<Request>> pendingRequests = new HashMap<String, ArrayList<Request>>();

    private RequestQueue() {
    }

    public static RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * Runs the request on a worker thread and records it under its payload key until it has finished.
     *
     * @param request the request to run
     */
    public void add(Request request) {
        RequestTask task = new RequestTask(request);
        task.execute();

        if (!pendingRequests.containsKey(request.payload)) {
            ArrayList<Request> requestGroup = new ArrayList<>();
            pendingRequests.put(request.payload, requestGroup);
        }
        ArrayList<Request> requestGroup = pendingRequests.get(request.payload);
        requestGroup.add(request);
    }

    /**
     * Drops a finished request, and its payload key once no request is left under it.
     *
     * @param request the request that has finished
     */
    void remove(Request request) {
        ArrayList<Request> requestGroup = pendingRequests.get(request.payload);
        if (requestGroup != null && requestGroup.remove(request) && requestGroup.isEmpty()) {
            pendingRequests.remove(request.payload);
        }
    }
}
