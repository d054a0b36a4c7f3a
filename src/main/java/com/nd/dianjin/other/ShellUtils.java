package com.nd.dianjin.other;

/**
 * 执行 shell 命令（安装包改权限用），结果不关心
 */
public class ShellUtils {

	public static void execute(String command) {
		try {
			Runtime.getRuntime().exec(command.trim()).waitFor();
		} catch (Exception e) {
			Logger.warn("ShellUtils", e.toString());
		} 
	}
}
