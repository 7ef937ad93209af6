/*
 * An interactive command shell that runs as its own thread. run resets the CPU and optionally
 * replays a start script. It then reads the input stream line by line, splits each line on
 * whitespace and looks up the first word, lower-cased, in a name-to-ShellCommand map. Commands
 * receive the shell itself and reach the CPU, buses, memory block and assembler through its
 * getters, so init and the setters must be called before the thread starts. The most recently
 * constructed shell is kept statically, and execute lets other code inject a line that is echoed
 * and parsed like typed input.
 */
package emulator.shell;

import emulator.GUI.FrameRegistry;
import emulator.assembler.Assembler;
import emulator.hardware.CPU;
import emulator.hardware.CPUEventHandler;
import emulator.hardware.bus.Bus;
import emulator.hardware.memory.MemoryBlockInterface;
import emulator.shell.commands.Break;
import emulator.shell.commands.Go;
import emulator.shell.commands.Halt;
import emulator.shell.commands.Irq;
import emulator.shell.commands.Load;
import emulator.shell.commands.Nmi;
import emulator.shell.commands.Quit;
import emulator.shell.commands.Reset;
import emulator.shell.commands.Set;
import emulator.shell.commands.Show;
import emulator.shell.commands.Step;
import emulator.shell.commands.Sys;
import emulator.shell.commands.Wait;
import emulator.shell.commands.Watch;
import emulator.util.AddressRange;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * DebugShell provides an interactive command shell for the emulator,
 * reading commands from an input stream.
 */

public class DebugShell extends Thread implements CPUEventHandler {

	/**
	 * Keys are lower-case names because parseInput lower-cases the typed word before lookup; a key
	 * containing upper case could never match.
	 */
	private HashMap<String, ShellCommand> commands=new HashMap<String, ShellCommand>();
    private CPU cpu;
    private Bus bus;
    private Bus memory;
    private MemoryBlockInterface memory_block;
    private InputStream in = null;
    private PrintStream err;
    private PrintStream out;
	private Assembler assembler = new Assembler();
	
    /**
     * Overwritten by each constructor call, so getInstance returns the most recently built shell.
     */
    private static DebugShell instance = null;

    /**
     * Path of a file whose lines run as commands in startUp before interactive input; null skips
     * this step.
     */
    private String start_script = null;

	public CPU getCpu() {
        return cpu;
    }

    public Bus getBus() {
        return bus;
    }

    public Bus getMemory() {
        return memory;
    }
    
    public void setStartScript(String start_script) {
        this.start_script = start_script;
    }
    
	/**
	 * Commands are registered here, but the CPU and buses arrive later through init and the
	 * setters.
	 */
	public DebugShell(InputStream in, PrintStream out, PrintStream err) {
		this.in=in;
		this.out=out;
		this.err=err;
		initCommands();
		instance=this;
	}
	
	/**
	 * These keys are the words users type. "help" is not in the map; parseInput handles it before
	 * lookup.
	 */
	private void initCommands() {
		commands.put("go",     new Go());
		commands.put("halt",   new Halt());
		commands.put("quit",   new Quit());
		commands.put("step",   new Step());
		commands.put("irq",    new Irq());
		commands.put("nmi",    new Nmi());
		commands.put("reset",  new Reset());
		commands.put("show",   new Show());
		commands.put("watch",  new Watch());
		commands.put("break",  new Break());
		commands.put("set",    new Set());
		commands.put("load",   new Load());
		commands.put("sys",    new Sys());
		commands.put("wait",   new Wait());
	}
	
    public void init(CPU cpu, Bus bus) {
        this.cpu = cpu;
        this.bus = bus;
    }
    
    public void setMemory(Bus memory) {
    	this.memory = memory;
    }
    
    public void setMemoryBlock(MemoryBlockInterface memory_block) {
    	this.memory_block = memory_block;
    }    

	@Override
	public void run() {
		this.startUp();
		this.executeStream(this.in);
		// Reached on end of input, on a quit request or after a read error; the whole JVM then exits.
		FrameRegistry.getInstance().saveFrameStates();
		System.exit(0);
	}
    
    /**
     * Always closes the stream it reads, this.in included. An error in a line is printed and the
     * next line is read; a read error ends the stream.
     */
    private void executeStream(InputStream instream) {
    	InputStreamReader inputStreamReader = new InputStreamReader(instream);
		BufferedReader stdin = new BufferedReader(inputStreamReader);
		
		boolean hasRequestedQuit = false;
		
		try {
			// The loop stops when a command's execute returns true. For the start script, a quit
			// therefore ends only the script, and interactive reading begins afterwards.
			while (!hasRequestedQuit) {
				String line = stdin.readLine();
				// Exit loop on EOF
				if (line == null) {
					break;
				}
				
				try {
					hasRequestedQuit = parseInput(line);
				} catch (Exception ex) {
					err.println(ex);
				}
			}
		} catch (Exception ex) {
			err.println(ex);
		} finally {
			try {
				instream.close();
			} catch (IOException e) {
				err.println(e);
			}
		}
    }
    
	/**
	 * Returns true only when a dispatched command's execute returns true; help, unknown words and
	 * blank lines return false. "help x" prints that command's own help. "help" alone, or with an
	 * unknown name, prints the list of commands.
	 */
	private boolean parseInput(String line) throws Exception {
		String[] arg=splitCommandLine(line);
		if(arg.length>0) {
			if(arg[0].toLowerCase().equals("help")) {
				ShellCommand command=null;
				if(arg.length>1) {
					command=commands.get(arg[1].toLowerCase());
				}
				if(command!=null) {
                    command.printHelp(this);
				} else {
					printHelp();
				}
			} else {
				ShellCommand command=commands.get(arg[0].toLowerCase());
				if(command!=null) {
					return command.execute(this, arg);
				} else {
					out.println("Unknown command \""+arg[0]+"\"");
				}
			}
		}
		return false;
	}
	
	private void printHelp() {
		out.println("Available commands:");
		String help_line="";
		int cmd_idx=0;
		for(Map.Entry<String, ShellCommand> entry: commands.entrySet()){
			// Each name is padded with 19 spaces and then cut to 10 characters, so "go" becomes
			// "go" plus 8 spaces and longer names are truncated. The order follows HashMap
			// iteration, not the alphabet.
			help_line+=(entry.getKey()+"                   ").substring(0, 10);
			if(++cmd_idx%4==0) {
				out.println(help_line);
				help_line="";
			}
		}
		// Flushes a partial last row: the 14 registered names give three rows of 4 and a final row
		// of 2.
		if(!help_line.isEmpty()) {
			out.println(help_line);
		}
		out.println("\nTo get help for a specific command use:");
		out.println("help <command>");
	}
	
	/**
	 * Splits on runs of Character.isWhitespace characters with no quoting, so "  show  1000 "
	 * gives ["show", "1000"]. Each pass skips leading blanks, takes one token and continues on the
	 * rest of the line.
	 */
	private String[] splitCommandLine(String line) {
		ArrayList<String> string_array=new ArrayList<String>();
		while(!line.isEmpty()) {
			int start_index=0,end_index=0;
			while(start_index<line.length() && Character.isWhitespace(line.charAt(start_index))) start_index++;
			end_index=start_index;
			while(end_index<line.length() && !Character.isWhitespace(line.charAt(end_index))) end_index++;
			if(start_index<end_index) {
				String part=line.substring(start_index, end_index);
				string_array.add(part);
				line=line.substring(end_index);
			} else {
				// only whitespace left
				break;
			}
		}
		Object[] array = string_array.toArray();
		String[] arg = new String[array.length];
		for (int i=0; i < array.length; i++) {
			arg[i] = (String) array[i];
		}
		return arg;
	}
	        
    /**
     * The CPU event handler is set and the CPU reset before any script command runs. Any
     * exception, including a missing script file, is printed and skips the remaining steps,
     * including the final printState.
     */
    private void startUp() {
        try {
            cpu.setEventHandler(this);
            cpu.reset();

            if (start_script != null) {
                out.println("Running " + start_script + "...");
                executeStream(new FileInputStream(start_script));
                out.println("Done.");
            }

            cpu.printState(out);
        } catch (Exception e) {
            err.println("DebugShell.startUp(): " + e);
        }
    }

	/**
	 * Messages the CPU raises through this handler are printed to out with a "CPU: " prefix.
	 */
	@Override
	public void notify(CPU cpu, String message) {
		out.println("CPU: "+message);
	}

	public InputStream getIn() { return in; }
	public PrintStream getErr() { return err; }
	public PrintStream getOut() { return out; }
	
	public static DebugShell getInstance() {
		return instance;
	}

    /**
     * Runs the line as typed input but ignores a quit result, and prints exceptions to err instead
     * of throwing them.
     */
    public void execute(String command) {
        try {
            out.println("> " + command);
            parseInput(command);
        } catch (Exception ex) {
            err.println(ex);
        }
    }
    
    public MemoryBlockInterface getMemoryBlock() { return memory_block; }

	public Assembler getAssembler() {
		return assembler;
	}

	public void setAssembler(Assembler assembler) {
		this.assembler = assembler;
	}
	
	/**
	 * Symbol labels take priority. When findLabel returns a negative value, the text is parsed
	 * with AddressRange.fromString, and only that range's start is returned.
	 */
	public int parseAddress(String label) {
		// Get address from label first
		int address = getAssembler().getSymbols().findLabel(label);
		// Otherwise parse address range
		if(address<0) {
			AddressRange range=AddressRange.fromString(label);
			address=range.getStart();
		}
		return address;
	}
}
