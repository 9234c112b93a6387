/*
 * Holds one constant that SAFUtil appends to paths before hashing them into stored file names.
 */
package com.of.dfp.uuid.path;

class PathSecret {

	/** 文件名混淆用到的秘钥 */
	public static final String fileNameSecret = "FiNa279Ret";
}
