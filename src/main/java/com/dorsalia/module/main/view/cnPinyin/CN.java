package com.dorsalia.module.main.view.cnPinyin;

/**
 * Something listed by its Chinese name: chinese() is the text whose pinyin orders and indexes it.
 */
public interface CN {
    String chinese();
}
