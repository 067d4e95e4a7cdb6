package com.dorsalia.module.main.widget.contract

/**
 * 可编辑DIY格子的接口
 */
interface DiyGridWidgetEditView
