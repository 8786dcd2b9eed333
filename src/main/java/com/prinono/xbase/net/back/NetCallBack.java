/*
 * Turns the ICallback flow into UI feedback: a loading view is shown when the callback is built
 * with a Context, dismissed when the request finishes, and errors are logged and shown as a short
 * toast. The Context is held weakly so a pending request does not keep a screen alive; built
 * without a Context, neither the loading view nor its dismissal happens.
 */
package com.prinono.xbase.net.back;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.prinono.xbase.XBaseApplication;
import com.prinono.xbase.manager.LoadingViewManager;
import com.prinono.xbase.net.callback.ICallback;
import com.prinono.xbase.net.exception.ExceptionHandle;

import java.lang.ref.WeakReference;

public  abstract class  NetCallBack <T> extends  ICallback<T>{

    private WeakReference<Context> weakContext;
    public NetCallBack(Context context) {
        super(context);
        weakContext=new WeakReference<Context>(context);
    }

    public NetCallBack() {
        super();
    }

    @Override
    public void onStart(Context context) {
        if(context!=null)
            LoadingViewManager.showLoad(context);
    }

    @Override
    public void onFinished() {
        if(weakContext!=null&&weakContext.get()!=null)
            LoadingViewManager.dismissLoad(weakContext.get());
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        ExceptionHandle.ResponeThrowable  responeThrowable=null;
        // 服务端返回的错误被包装在 cause 中
        if (e.getCause() instanceof ExceptionHandle.ServerException)
        {
            responeThrowable=ExceptionHandle.handleException(e.getCause());
        }else
        {
            responeThrowable=ExceptionHandle.handleException(e);
        }
        Log.e("TAG--Exception",responeThrowable.message);

     // The three listed messages are logged but not toasted; every other message is shown through
     // the application context.
     switch (responeThrowable.message)
     {
         case "失败":
         case "未知错误":
         case "还未创建班级":
             break;
            default:
                Toast.makeText(XBaseApplication.getInstance(),responeThrowable.message,Toast.LENGTH_SHORT).show();
                break;

     }



    }


}
