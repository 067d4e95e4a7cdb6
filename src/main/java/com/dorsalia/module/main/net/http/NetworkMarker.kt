package com.dorsalia.module.main.net.http

/** 标记接口 */
interface NetworkMarker
