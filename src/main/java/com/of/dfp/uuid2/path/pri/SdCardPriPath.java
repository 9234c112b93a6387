package com.of.dfp.uuid2.path.pri;

/**
 * SD卡应用内部私有路径
 * <p>
 */
public class SdCardPriPath {
}
