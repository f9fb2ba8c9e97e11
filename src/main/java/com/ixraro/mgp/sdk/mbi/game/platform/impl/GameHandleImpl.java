/*
 * Forwards each game-side call (lifecycle events, login, payment, logging and test hooks) to a
 * static method of the same name on a channel class that is known only by its name string, through
 * ClassUtils.invokeStaticMethod. Every method passes its arguments as an Object array alongside a
 * Class array of parameter types, so the two arrays must keep the same length and order. The
 * one-argument-plus-callback entry points, initInActivity and exit with a listener, first hand
 * their callback to ReflectResultFromChannel and only then call into the channel. The class holds
 * no instance state; apiAvailable is the only method that reads a return value and the only one
 * that catches exceptions.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.game.platform.ReflectResultFromChannel;
import com.ixraro.mgp.sdk.mbi.game.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.GameHandleAble;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.GameLifeCycleAble;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.GameMbiLogAble;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.GameTestable;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.OnExitListener;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.callback.OnGameHandleCallback;
import com.ixraro.mgp.sdk.mbi.game.platform.tools.ClassUtils;

import java.util.Map;

public class GameHandleImpl implements GameHandleAble, GameLifeCycleAble, GameMbiLogAble, GameTestable
{
    /**
     * Fully qualified name of the channel class that every method below targets; because it is
     * only a string, this class compiles without any reference to that type.
     */
    private static final String className = "com.ixraro.mgp.sdk.mbi.channel.platform.PlatformChannel";
    @Override
    public boolean apiAvailable(int checkApi)
    {
        // Starts false so that any failure below leaves the answer as not available.
        boolean result = false;
        try
        {
            // The Object result is unboxed by the (boolean) cast: a null result throws
            // NullPointerException and a non-Boolean one throws ClassCastException, both caught
            // below, so either case returns false, while a Boolean true returns true.
            result = (boolean)ClassUtils.invokeStaticMethod(className, "apiAvailable", new Object[]{checkApi},
                    new Class[]{int.class});
        }
        catch(Exception e)
        {
        }
        return result;
    }
    @Override
    public void exit(Activity activity)
    {
        // Only the activity is passed; unlike the overload with a listener, this one leaves
        // whatever ReflectResultFromChannel holds untouched.
        ClassUtils.invokeStaticMethod(className, "exit", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void exit(Activity activity, OnExitListener listener)
    {
        // The listener is stored before the channel's exit runs, so it is already in place during
        // that call; the channel method itself still receives only the activity.
        ReflectResultFromChannel.setOnExitListener(listener);
        ClassUtils.invokeStaticMethod(className, "exit", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void extendAPI(Activity activity, Bundle bundle)
    {
        ClassUtils.invokeStaticMethod(className, "extendAPI", new Object[]{activity, bundle},
                new Class[]{Activity.class, Bundle.class});
    }
    @Override
    public void floatWindow(Activity activity, boolean open)
    {
        // The open flag is boxed to Boolean inside the value array, but the type list names
        // boolean.class, so the declared parameter is the primitive rather than the wrapper.
        ClassUtils.invokeStaticMethod(className, "floatWindow", new Object[]{activity, open},
                new Class[]{Activity.class, boolean.class});
    }
    @Override
    public void gameStarted(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "gameStarted", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void getHost(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "getHost", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void goodsData(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "goodsData", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void initInActivity(Activity activity, OnGameHandleCallback callback)
    {
        // The callback is stored before the channel's initInActivity runs, so it is already set
        // during that call; the channel receives only the activity.
        ReflectResultFromChannel.setHandleCallback(callback);
        ClassUtils.invokeStaticMethod(className, "initInActivity", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void initInApplication(Application application)
    {
        // Takes the Application rather than an Activity, so the type list names Application.class;
        // it is the only forward here that passes an Application.
        ClassUtils.invokeStaticMethod(className, "initInApplication", new Object[]{application},
                new Class[]{Application.class});
    }
    @Override
    public void login(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "login", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void loginSuccess(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "loginSuccess", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void logout(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "logout", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // The two int codes are boxed in the value array but declared as int.class, in the same
        // Activity, int, int, Intent order in which the values appear.
        ClassUtils.invokeStaticMethod(className, "onActivityResult", new Object[]{activity, requestCode, resultCode, data},
                new Class[]{Activity.class, int.class, int.class, Intent.class});
    }
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig)
    {
        ClassUtils.invokeStaticMethod(className, "onConfigurationChanged", new Object[]{activity, newConfig},
                new Class[]{Activity.class, Configuration.class});
    }
    @Override
    public void onDestroy(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "onDestroy", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void onNewIntent(Activity activity, Intent intent)
    {
        ClassUtils.invokeStaticMethod(className, "onNewIntent", new Object[]{activity, intent},
                new Class[]{Activity.class, Intent.class});
    }
    @Override
    public void onPause(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "onPause", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void onRestart(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "onRestart", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState)
    {
        ClassUtils.invokeStaticMethod(className, "onRestoreInstanceState", new Object[]{activity, savedInstanceState},
                new Class[]{Activity.class, Bundle.class});
    }
    @Override
    public void onResume(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "onResume", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState)
    {
        ClassUtils.invokeStaticMethod(className, "onSaveInstanceState", new Object[]{activity, outState},
                new Class[]{Activity.class, Bundle.class});
    }
    @Override
    public void onStart(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "onStart", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void onStop(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "onStop", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void openTestProductList(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "openTestProductList", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void pay(Activity activity, Goods goods)
    {
        // Goods is flattened into nine positional values after the activity, so the channel's pay
        // signature is matched by position: four Strings (name, number, id, register id), a double
        // price, three more Strings (icon, description, push info) and an int type. Reordering a
        // getter without reordering the Class array leaves the two arrays out of step. A null
        // goods throws NullPointerException at getGoodsName before the channel is reached.
        ClassUtils.invokeStaticMethod(className, "pay",
                new Object[] {activity,
                        goods.getGoodsName(), goods.getGoodsNumber(), goods.getGoodsId(),
                        goods.getGoodsRegisterId(), goods.getGoodsPrice(), goods.getGoodsIcon(),
                        goods.getGoodsDescribe(), goods.getPushInfo(), goods.getType()},
                new Class[]
                        {Activity.class,
                                String.class, String.class, String.class, String.class,
                                double.class, String.class, String.class, String.class, int.class});
    }
    @Override
    public void payHistory(Activity activity, int page, int size)
    {
        // Page and size are passed through as given, with no range check here.
        ClassUtils.invokeStaticMethod(className, "payHistory", new Object[]{activity, page, size},
                new Class[]{Activity.class, int.class, int.class});
    }
    @Override
    public void payHistoryActivity(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "payHistoryActivity", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void printGameEvent(Activity activity, String event)
    {
        // The event string is forwarded as it is; it is not checked for null or empty here.
        ClassUtils.invokeStaticMethod(className, "printGameEvent", new Object[]{activity, event},
                new Class[]{Activity.class, String.class});
    }
    @Override
    public void replacementOrder(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "replacementOrder", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void roleCreate(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "roleCreate", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void roleUpgrade(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "roleUpgrade", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void serviceCenter(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "serviceCenter", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void switchMode(Activity activity, int statusBarButtonVisibility)
    {
        // The visibility value is an int forwarded unchanged and declared as int.class.
        ClassUtils.invokeStaticMethod(className, "switchMode", new Object[]{activity, statusBarButtonVisibility},
                new Class[]{Activity.class, int.class});
    }
    @Override
    public void switchUser(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "switchUser", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void tokenVerify(Activity activity, boolean open)
    {
        // This is not the same call as verifyToken: it takes the activity and a flag and targets
        // the channel's tokenVerify method.
        ClassUtils.invokeStaticMethod(className, "tokenVerify", new Object[]{activity, open},
                new Class[]{Activity.class, boolean.class});
    }
    @Override
    public void userCenter(Activity activity)
    {
        ClassUtils.invokeStaticMethod(className, "userCenter", new Object[]{activity},
                new Class[]{Activity.class});
    }
    @Override
    public void verifyToken(String token, Map<String, String> verifyTokenUrlParameters)
    {
        // Needs no Activity; the parameter type is declared as Map.class, the interface, whatever
        // concrete map the caller passes.
        ClassUtils.invokeStaticMethod(className, "verifyToken", new Object[]{token, verifyTokenUrlParameters},
                new Class[]{String.class, Map.class});
    }
}
