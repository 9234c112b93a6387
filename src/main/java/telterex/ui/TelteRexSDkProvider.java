package telterex.ui;

import androidx.core.content.FileProvider;

/**
 * 提供文件内容给系统确保分享没问题的
 */
public class TelteRexSDkProvider extends FileProvider {
}
