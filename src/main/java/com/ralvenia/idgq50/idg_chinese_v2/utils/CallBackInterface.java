/*
 * Single-method callback through which a download reports its outcome.
 */
package com.ralvenia.idgq50.idg_chinese_v2.utils;

public interface CallBackInterface {
    void isDownloadedStatus(boolean status);
}
