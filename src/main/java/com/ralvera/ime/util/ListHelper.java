/*
 * Builds an unmodifiable five-element list with List.of, so any null argument throws
 * NullPointerException.
 */
package com.ralvera.ime.util;

import java.util.List;

/**
 * 由五个元素构建列表
 */
public abstract class ListHelper {
    public static List listOf(Object o1,Object o2,Object o3,Object o4,Object o5){
        return List.of(new Object[]{o1,o2,o3,o4,o5});
    }
}
