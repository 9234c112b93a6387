package com.of.dfp.uuid2.path.unpri;

/**
 * SD卡应用外部非私有路径
 * <p>
 */
public class SdCardUnPriPath {
}
