/*
 * execute receives the whole split line, with the command name at args[0]; returning true stops
 * the current read loop.
 */
package emulator.shell;

public interface ShellCommand {
	public boolean execute(DebugShell shell, String[] args) throws Exception ;
    public void printHelp(DebugShell shell);
}
