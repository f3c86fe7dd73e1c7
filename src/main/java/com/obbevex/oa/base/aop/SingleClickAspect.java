/*
 * Intercepts every method annotated with SingleClick and drops a call when it comes too soon after
 * the last accepted click on a view with the same id. The around advice scans the call's arguments
 * for a View and compares the current time and view id against the two remembered fields. An
 * accepted call updates both fields and proceeds. The fields are shared by all annotated methods,
 * so clicks on different methods still share one "last click".
 */
package com.obbevex.oa.base.aop;

import android.util.Log;
import android.view.View;

import java.util.Calendar;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class SingleClickAspect {

    /**
     * Time in milliseconds of the last accepted click; it starts at 0, so the first click always
     * passes.
     */
    private long mLastTime;

    /**
     * Id of the view from the last accepted click; a click on a different id passes even inside
     * the interval.
     */
    private int mLastId;

    /**
     * 定义一个切入点. 解释下<br/>
     * ~ 第一个* 代表任意修饰符及任意返回值. <br/>
     * ~ 第二个* 代表任意方法.<br/>
     * ~ (..) 匹配任意数量的参数.<br/>
     */
    @Pointcut("execution(@com.obbevex.oa.base.aop.SingleClick * *(..))")
    public void method(){}

    /**
     * @param joinPoint joinPoint
     * @param click     click
     * 定义切面, 方法体
     * 方法体有两个参数，其一是ProceedingJoinPoint
     * 另外我们这里使用了@annotation这个声明来获取注解参数
     */
    @Around("method() " +
            "&& @annotation(click)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick click) throws Throwable {
        Object[] args = joinPoint.getArgs();
        View view = null;
        // If several View arguments are present, the last one in the argument list is used.
        for (Object object : args) {
            if (object instanceof View) {
                view = (View) object;
            }
        }
        // An annotated method without a View argument is not throttled: it always runs.
        if (view != null) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Example with value 1000: an accepted click on id 7 at t=5000 and another at t=5600
            // gives 600 < 1000, so it is dropped without updating mLastTime; a click at t=6100
            // then gives 1100 and proceeds.
            if (currentTime - mLastTime < click.value()
                    && view.getId() == mLastId) {
                // 发生快速点击了
                Log.i("SingleClick","发生快速点击");
                return;
            }
            // Only accepted clicks move the window, so a burst of taps is measured from its first
            // tap, not its latest.
            mLastTime = currentTime;
            mLastId = view.getId();
            // 这一句必须写，否则无法继续执行下面的
            joinPoint.proceed();
        } else {
            joinPoint.proceed();
        }
    }
}
