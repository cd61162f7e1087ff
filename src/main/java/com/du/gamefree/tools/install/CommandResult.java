/*
 * Plain holder for one shell command's outcome, filled by its constructor; SilentInstallService
 * reads exitCode and both output strings.
 */
package com.du.gamefree.tools.install;

/**
 * Shell命令的执行结果
 */
public class CommandResult {
	/**
	 * 退出码, 0为成功
	 */
	public int exitCode;
	/**
	 * 标准输出, 不需要结果时为null
	 */
	public String successMsg;
	/**
	 * 错误输出, 不需要结果时为null
	 */
	public String errorMsg;

	public CommandResult(int exitCode, String successMsg, String errorMsg) {
		this.exitCode = exitCode;
		this.successMsg = successMsg;
		this.errorMsg = errorMsg;
	}
}
