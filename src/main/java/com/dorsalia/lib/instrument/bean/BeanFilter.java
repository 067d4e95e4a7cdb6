package com.dorsalia.lib.instrument.bean;

/**
 * 用来过滤Bean的过滤器
 *
 * @param <T> 被过滤的Bean类型
 */
public interface BeanFilter<T> {
    /**
     * 判断传递过来的对象是否符合过滤条件，通过返回真，不通过返回假。
     * @param obj 希望判断的对象
     */
    boolean accept(T obj);
}
