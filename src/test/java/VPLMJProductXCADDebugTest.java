/*
 * Each test builds a vault file, runs the JPO with one set of flags into an empty temporary
 * folder, and compares the single JSON file written there with the expected rows. P1 keeps the
 * mapping of I1, has a stale mapping of I9, and has I2 and I3 unmapped. P2 has no mapping rows at
 * all.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import matrix.db.Context;

/**
 * Runs the JPO as the host does, on a vault with two references, and reads back the file that it writes.
 */
public class VPLMJProductXCADDebugTest
{
	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();
	private File m_vault;
	private File m_output;

	@Before
	public void writeVault() throws Exception
	{
		m_vault = m_folder.newFile( "vault.properties" );
		m_output = m_folder.newFolder( "output" );
		// Traced through the creator, this gives I1 NONE, I9 REMOVE, I2 and I3 ADD for P1, and I4
		// and I5 ADD for P2.
		Files.write( m_vault.toPath() , Arrays.asList( "P1=VPMReference" , "P1.instances=I1,I2,I3" , "P1.xcadmapping=X1:I1,X9:I9" ,
				"P2=VPMReference" , "P2.instances=I4,I5" ) );
	}

	private void run( String... args ) throws Exception
	{
		// The caller's arguments come first and -outputFile goes last, set to the output folder
		// with a trailing separator, because assertWritten looks for the file in that folder.
		String[] allArgs = Arrays.copyOf( args , args.length + 2 );
		allArgs[args.length] = "-outputFile";
		allArgs[args.length + 1] = m_output.getPath() + File.separator;
		Context context = new Context( m_vault.getPath() );
		new VPLMJProductXCADDebug_mxJPO( context , allArgs ).mxMain( context , allArgs );
	}

	private void assertWritten( String prefix , String expected ) throws Exception
	{
		File[] files = m_output.listFiles();
		assertEquals( 1 , files.length );
		// The name is the failure message, and it must be the prefix followed only by digits and
		// dashes before .txt.
		assertTrue( files[0].getName() , files[0].getName().matches( prefix + "[-0-9]+\\.txt" ) );
		JSONArray written = new JSONArray( new String( Files.readAllBytes( files[0].toPath() ) , StandardCharsets.UTF_8 ) );
		// similar ignores key order within an object but not the order of rows. The expected text
		// leaves keys and values unquoted, which the org.json parser accepts.
		assertTrue( written.toString() , new JSONArray( expected ).similar( written ) );
	}

	@Test
	public void mappingTableListsTheStoredRows() throws Exception
	{
		run( "-physicalid" , "P1,P2" , "-mappingtable" );
		// P2 has no mapping rows, so only P1's two stored rows appear, the stale I9 row included.
		assertWritten( "MappingTable" , "[{reference:P1,instance:I1,xcadComponent:X1},{reference:P1,instance:I9,xcadComponent:X9}]" );
	}

	@Test
	public void opListsWhatXCADMustRemoveAndAdd() throws Exception
	{
		run( "-physicalid" , "P1,P2" , "-op" );
		// The NONE row for I1 is left out. Within each reference, mapping rows come before the
		// unmapped instances.
		assertWritten( "OperationToUpdate" , "[{reference:P1,instance:I9,xcadComponent:X9,operation:REMOVE},"
				+ "{reference:P1,instance:I2,operation:ADD},{reference:P1,instance:I3,operation:ADD},"
				+ "{reference:P2,instance:I4,operation:ADD},{reference:P2,instance:I5,operation:ADD}]" );
	}

	@Test
	public void noFlagListsEveryRowWithItsOperation() throws Exception
	{
		run( "-physicalid" , "P1" );
		assertWritten( "MappingAndOperationToUpdate" , "[{reference:P1,instance:I1,xcadComponent:X1,operation:NONE},"
				+ "{reference:P1,instance:I9,xcadComponent:X9,operation:REMOVE},{reference:P1,instance:I2,operation:ADD},"
				+ "{reference:P1,instance:I3,operation:ADD}]" );
	}

	@Test
	public void helpWritesNothing() throws Exception
	{
		run( "-physicalid" , "P1" , "-h" );
		// No file may be created in the folder.
		assertEquals( 0 , m_output.listFiles().length );
	}

	@Test
	public void unknownPhysicalIDThrowsTheServerError() throws Exception
	{
		// P1 is read first without error, then NOPE fails, and the session's message must come
		// through unchanged.
		Exception exception = assertThrows( Exception.class , () -> run( "-physicalid" , "P1,NOPE" ) );
		assertEquals( "Business object 'NOPE' does not exist" , exception.getMessage() );
	}
}
