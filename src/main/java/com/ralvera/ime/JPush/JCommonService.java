/*
 * Subclasses the JPush SDK's common service and adds no behaviour of its own.
 */
package com.ralvera.ime.JPush;

public class JCommonService extends cn.jpush.android.service.JCommonService {}
