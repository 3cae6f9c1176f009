/*
 * Keeps one process-wide set of subscriber objects and delivers events to them by reflection. post
 * walks the set and, for each subscriber, calls its declared RegisterBus methods whose first
 * parameter type has the event's exact class name. subscribeEvents computes an event on an I/O
 * thread and posts any non-null result on the Android main thread.
 */
package com.kevin.library.databus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EventBus2 {

  /**
   * A copy-on-write set holds equal objects only once, and a post that is already iterating keeps
   * its snapshot, so adds and removes made during delivery apply from the next post.
   */
  private Set<Object> subscribers;

  public synchronized void register(Object subscriber) {
    subscribers.add(subscriber);
  }

  public synchronized void unregister(Object subscriber) {
    subscribers.remove(subscriber);
  }

  private EventBus2() {
    subscribers = new CopyOnWriteArraySet<>();
  }

  private volatile static EventBus2 instance;

  //单例
  public static synchronized EventBus2 getInstance() {
    if (instance == null) {
      synchronized (EventBus2.class) {
        if (instance == null) {
          instance = new EventBus2();
        }
      }
    }
    return instance;
  }

  /**
   * The Func1 receives the empty string as its input and its return value becomes the event, so
   * returning null posts nothing.
   */
  public void subscribeEvents(Func1 func) {
    Observable.just("")
            .subscribeOn(Schedulers.io())
            .map(func)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Object>() {
              @Override
              public void call(Object event) {
                if (event != null) {
                  post(event);
                }
              }
            });
  }

  public void post(Object event) {
    for (Object subscriber : subscribers) {
      dispatch(subscriber, event);
    }
  }

  private void dispatch(Object subscriber, Object event) {
    if (subscriber == null) {
      return;
    }
    //获取注册类的所有方法
    Method[] methodsArray = subscriber.getClass().getDeclaredMethods();
    // getDeclaredMethods lists only the class's own methods, so annotated handlers inherited from
    // a superclass are not called.
    for (int i = 0; i < methodsArray.length; i++) {
      try {
        if (methodsArray[i].isAnnotationPresent(RegisterBus.class)) {

          Class<?> paramClass = methodsArray[i].getParameterTypes()[0];
          //通过比对参数名获取对应class
          String eventName = event.getClass().getName();
          // Comparing names means a handler declared for a supertype or interface of the event is
          // skipped.
          if (eventName.equals(paramClass.getName())) {
            //执行方法(对象，参数)
            methodsArray[i].invoke(subscriber, event);
          }
        }
      } catch (IllegalAccessException e) {
        // A handler's own exception arrives wrapped in InvocationTargetException; it is printed
        // and the loop goes on to the next method.
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
  }
}
