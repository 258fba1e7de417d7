package com.fenrevik.slide.database

//完全公開 一部公開 非公開
enum class RevealMode {
    /**
     * Declaration order fixes ordinal() and the order of values().
     */
    ALL, //完全公開
    PARTIAL, //一部公開
    NONE //非公開
}
