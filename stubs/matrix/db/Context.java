/*
 * Stand-in for the ENOVIA server session (matrix.db.Context), which cannot be had here.
 * It reads the objects of a vault from a properties file instead of a database.
 */
package matrix.db;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class Context
{
	private final Properties m_vault = new Properties();

	/**
	 * Loads the vault: a line PHYSICALID=TYPE for each object, and lines PHYSICALID.SELECTABLE=VALUE,VALUE... for its values.
	 */
	public Context( String vaultFile ) throws Exception
	{
		try( InputStream input = new FileInputStream( vaultFile ) )
		{
			m_vault.load( input );
		}
	}

	/**
	 * This does nothing in the stub, unlike ENOVIA, where it switches the session's role.
	 */
	public void resetRole( String role )
	{
	}

	public void resetContext( String user , String password , String vault , String application )
	{
	}

	/**
	 * The values of a selectable of an object, empty when it has none.
	 */
	public List<String> select( String physicalID , String selectable ) throws Exception
	{
		if( m_vault.getProperty( physicalID ) == null )
			throw new Exception( "Business object '" + physicalID + "' does not exist" );
		String values = m_vault.getProperty( physicalID + "." + selectable , "" );
		return values.isEmpty() ? new ArrayList<String>() : new ArrayList<String>( Arrays.asList( values.split( "," ) ) );
	}
}
