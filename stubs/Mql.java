/*
 * Stand-in for the ENOVIA server's "execute program" command: opens a session on a vault file
 * (the first argument) and runs the JPO with the other arguments.
 */
import java.util.Arrays;

import matrix.db.Context;

public class Mql
{
	public static void main( String[] args ) throws Exception
	{
		Context context = new Context( args[0] );
		String[] rest = Arrays.copyOfRange( args , 1 , args.length );
		new VPLMJProductXCADDebug_mxJPO( context , rest ).mxMain( context , rest );
	}
}
