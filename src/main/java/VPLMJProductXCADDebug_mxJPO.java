/*
 * Runs as a command-line debug entry point that builds xCAD mapping data for given physical IDs
 * and saves it as JSON text in a timestamped file. mxMain first calls scanArgs, which resets the
 * instance flags and sets them from the arguments. If parsing succeeds, mxMain switches the
 * context to the admin role and user, builds the mapping list, and picks one translation to write.
 * Merged, operation and mapping-table output are tried in that order.
 */
import com.dassault_systemes.vplm.productAuthoring.creator.VPLMDbgxCADMapping;
import com.dassault_systemes.vplm.productAuthoring.creator.VPLMDbgxCADMappingTableListCreator;
import com.dassault_systemes.vplm.productAuthoring.translator.VPLMDbgxCADMappingJSONTranslator;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import matrix.db.Context;

public class VPLMJProductXCADDebug_mxJPO {
	
	/**
	 * Flags set by scanArgs from the current arguments; mxMain reads them to decide which file, if
	 * any, to write.
	 */
	private boolean m_operationToUpdateXCAD = false;
	private boolean m_printMappingTable = false;
	private boolean m_searchWithPhysicalID = false;
	private boolean m_searchWithPLMExternal_ID = false;
	private boolean m_mergedSearch = false;
	
	/**
	 * Each list stays null until its option appears; mxMain only uses m_physicalIDList when
	 * m_searchWithPhysicalID is true, so it is non-null there.
	 */
	private List<String> m_physicalIDList  = null;
	private List<String> m_plmExternalIdList = null;
	
	/**
	 * mxMain applies these to the context in order: the role first, then the user, vault and
	 * application.
	 */
	final String VPLMContext = "ctx::VPLMAdmin.Admin.Default";
    final String VPLMUserName = "User Agent";
    final String VPLMUserPwd = "";
    final String vault = "vplm";
    final String application = "VPLM";
    
    /**
     * Joined directly to the file name with no separator added, so a directory given by
     * -outputFile needs its trailing slash.
     */
    private String m_globalPath = "/root/Documents/";
	
	public VPLMJProductXCADDebug_mxJPO( Context context , String[] args )
    {
	}
	/**
     * reinit all the parameter of scan arg in order to be ready for the next mxmainCall
     */
    private void reinitParameters()
    {
    	m_operationToUpdateXCAD = false;
    	m_printMappingTable = false;
    	m_searchWithPLMExternal_ID = false;
    	m_searchWithPhysicalID = false;
    	m_mergedSearch = false;
    	m_physicalIDList = null;
    	m_plmExternalIdList = null;
    }
    
    private boolean scanArgs(String[] args) throws Exception
    {
    	boolean returnCode = true;
    	
    	// Clears flags and lists from a previous call so earlier options are not carried into this
    	// run.
    	reinitParameters();
        // Parse parameters
        for (int i = 0; i < args.length; i++)
        {
            // The i+1 bound check makes an option given last with no value match nothing, so it is
            // ignored.
            if ("-physicalid".equals(args[i]) && (i+1 < args.length))
            {
                String parameterValue = args[++i];
                if( m_physicalIDList == null )
                	m_physicalIDList = new ArrayList<String>();
                // A comma-separated value adds one entry per piece; for example "a,b" adds a and
                // b. Repeated -physicalid options append to the same list.
                if( parameterValue.contains( "," ) )
                {
                	String[] physicalIDs = parameterValue.split(",");
                	for( int j = 0 ; j < physicalIDs.length ; j++ )
                		m_physicalIDList.add( physicalIDs[j] );
                }
                else
                	m_physicalIDList.add(parameterValue);
                m_searchWithPhysicalID = true;
            }
            else if ("-plmexternalid".equals(args[i]) && (i+1 < args.length))
            {
            	if( m_plmExternalIdList == null )
            		m_plmExternalIdList = new ArrayList<String>();
            	m_plmExternalIdList.add( args[++i] );
            }
            else if( "-mappingtable".equals( args[i] ) )
            {
            	m_printMappingTable = true;
            }
            else if( "-op".equals( args[i] ) )
            {
            	m_operationToUpdateXCAD = true;
            }
            else if ("-help".equals(args[i]) || "-h".equals(args[i]))
            {
                System.out.println("Syntax: VPLMJProductXCADDebug "
                                   + " [-physicalid referencePhysicalID]"
                                   + " [-op] [-mappingtable] [-outputFile file]"
                                   + " [-h|-help]");
                // A false return makes mxMain skip all work and return 0.
                returnCode = false; 
            }if ("-outputFile".equals(args[i]) && (i+1 < args.length))
            {
            	String parameterValue = args[++i];
            	m_globalPath = parameterValue;
            }
        }
        // Merged output is chosen only for a search with neither -op nor -mappingtable. For
        // example, -physicalid X alone gives merged output, while -physicalid X -op gives the
        // operation list.
        if(( returnCode == true) && 
        		(m_searchWithPLMExternal_ID || m_searchWithPhysicalID) && 
        		!m_operationToUpdateXCAD &&
        		!m_printMappingTable )
        {
        	m_mergedSearch = true;
        }
        
        return returnCode;
    }
    
    public void writeInFile( String text , String PathName )
    {
    	// Wraps the text as a single line, so Files.write writes it followed by a line separator,
    	// creating or replacing the file.
    	List<String> lines = Arrays.asList(text); 
    	System.out.println( lines );
    	Path file = Paths.get(PathName); 
        try
        {
			Files.write(file, lines, Charset.forName("UTF-8"));
		} 
        catch (IOException e)
        {
			// Write failures are printed rather than thrown, so mxMain still returns 0.
			e.printStackTrace();
		} 
    }
    
    public String getCurrentDate()
    {
    	// The timestamp, down to milliseconds, keeps file names from separate runs apart.
    	String pattern = "dd-MM-yyyy-hh-mm-ss-SS";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		return simpleDateFormat.format(new Date());
    }
    
    public String buildFilePath( String beginBuildOutputPath )
    {
    	// For example, the default prefix with "MappingTable" gives /root/Documents/MappingTable
    	// followed by the timestamp and .txt.
    	return m_globalPath+beginBuildOutputPath+this.getCurrentDate()+".txt"; 
    }
    
    public int mxMain( Context context, String[] args ) throws Exception
    {
    	if( scanArgs( args ) )
    	{
    		try
        	{
    			context.resetRole(VPLMContext);
    			context.resetContext(VPLMUserName,VPLMUserPwd, vault,application);  			
    			// Without a physical ID search nothing is written, even though the context has
    			// already been switched.
    			if( m_searchWithPhysicalID )
    			{
    				List<VPLMDbgxCADMapping> localMappingList = VPLMDbgxCADMappingTableListCreator.createXCADMappingTableList(m_physicalIDList,
							 					context  );
    				// At most one of these branches runs.
    				if(m_mergedSearch)
    				{
						String fileName = buildFilePath( "MappingAndOperationToUpdate");
						writeInFile(VPLMDbgxCADMappingJSONTranslator.translateMappingAndOperationList(localMappingList).toString(1), fileName);
        			}else if( m_operationToUpdateXCAD )
    				{
						String fileName = buildFilePath( "OperationToUpdate");
						writeInFile(VPLMDbgxCADMappingJSONTranslator.translateMappingOperationList(localMappingList).toString(1), fileName);
    				}else if( m_printMappingTable )
    				{
						String fileName = buildFilePath( "MappingTable");
						writeInFile(VPLMDbgxCADMappingJSONTranslator.translateMappingList(localMappingList).toString(1), fileName);
    				}
    			}
        	}
        	catch (Exception p_exception)
        	{
        		// The exception is logged here and rethrown so the caller still sees the failure.
        		p_exception.printStackTrace(System.err);
        		throw p_exception;
        	}
    	}
        return 0;
    }
}
