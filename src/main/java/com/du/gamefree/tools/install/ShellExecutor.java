package com.du.gamefree.tools.install;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shell命令执行器,用于运行Shell命令
 * 
 */
public class ShellExecutor {
	/**
	 * 运行Shell命令
	 * 
	 * @param cmd Shell命令
	 * @param useRoot 是否以ROOT权限运行
	 * @param wantOutput 是否需要返回结果
	 * @return 返回执行结果
	 */
	public static CommandResult runCommand(String cmd, boolean useRoot, boolean wantOutput) {
		return runCommand(new String[] { cmd }, useRoot, wantOutput);
	}

	/**
	 * 运行多条Shell命令
	 * 
	 * @param cmds Shell命令
	 * @param useRoot 是否以ROOT权限运行
	 * @param wantOutput 是否需要返回结果
	 * @return 返回执行结果
	 */
	public static CommandResult runCommand(String[] cmds, boolean useRoot, boolean wantOutput) {
		// A null or empty cmds array returns exitCode -1 with null output and error; -1 is also
		// kept if exec or waitFor throws.
		CommandResult rst = null;
		int exitCode = -1;
		if (null != cmds) {
			final int cmdLen = cmds.length;
			if (cmdLen != 0) {
				DataOutputStream os = null;
				BufferedReader successReader = null;
				BufferedReader errorReader = null;
				Process p = null;
				StringBuilder successResult = null;
				StringBuilder errMsg = null;
				try {
					// Starts one shell ("su" when useRoot, otherwise "sh") and writes every
					// command to its stdin, so all commands run in the same session.
					p = Runtime.getRuntime().exec(useRoot ? "su" : "sh");
					os = new DataOutputStream(p.getOutputStream());
					for (String cmd : cmds) {
						// Null entries are skipped. Each command ends with a newline so the shell
						// runs it.
						if (cmd != null) {
							os.write(cmd.getBytes());
							os.writeBytes("\n");
							os.flush();
						}
					}
					// The trailing exit ends the shell after the last command, so waitFor below
					// can return.
					os.writeBytes("exit\n");
					os.flush();

					// Both outputs are read while the shell runs (the error output on a second thread), so
					// a full pipe cannot stop it; they are kept only when wanted. Lines are appended
					// without separators.
					successResult = new StringBuilder();
					errMsg = new StringBuilder();
					String s;
					successReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
					errorReader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
					final BufferedReader errorIn = errorReader;
					final StringBuilder errorOut = errMsg;
					Thread errorThread = new Thread() {
						@Override
						public void run() {
							try {
								String line;
								while ((line = errorIn.readLine()) != null) {
									errorOut.append(line);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					};
					errorThread.start();
					while ((s = successReader.readLine()) != null) {
						successResult.append(s);
					}
					errorThread.join();
					exitCode = p.waitFor();
					if (!wantOutput) {
						successResult = null;
						errMsg = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (os != null) {
							os.close();
						}
						if (successReader != null) {
							successReader.close();
						}
						if (errorReader != null) {
							errorReader.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (p != null) {
						p.destroy();
					}
				}
				// successResult and errMsg stay null unless wantOutput is true.
				rst = new CommandResult(exitCode, successResult == null ? null : successResult.toString(),
						errMsg == null ? null : errMsg.toString());

			} else {
				rst = new CommandResult(exitCode, null, null);
			}
		} else {
			rst = new CommandResult(exitCode, null, null);
		}
		return rst;
	}
}
