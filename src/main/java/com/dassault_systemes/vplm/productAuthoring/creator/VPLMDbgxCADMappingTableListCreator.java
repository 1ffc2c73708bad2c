package com.dassault_systemes.vplm.productAuthoring.creator;

import com.dassault_systemes.vplm.productAuthoring.creator.VPLMDbgxCADMapping.Operation;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class VPLMDbgxCADMappingTableListCreator
{
	/**
	 * Reads the xCAD mapping table of each reference and compares it with the instances that the reference has in VPLM:
	 * a row kept is NONE, a row whose instance is gone is REMOVE, an instance that no row maps is ADD.
	 */
	public static List<VPLMDbgxCADMapping> createXCADMappingTableList( List<String> physicalIDList , Context context ) throws Exception
	{
		List<VPLMDbgxCADMapping> mappingList = new ArrayList<VPLMDbgxCADMapping>();
		for( String referenceID : physicalIDList )
		{
			// Each instance that a row matches is taken out of this list, so whatever is left at
			// the end gets ADD.
			List<String> unmappedInstanceIDs = context.select( referenceID , "instances" );
			for( String row : context.select( referenceID , "xcadmapping" ) )
			{
				// A row reads COMPONENT:INSTANCE, as in X1:I1; a row without a colon makes ids[1]
				// throw.
				String[] ids = row.split( ":" );
				// remove drops only one match, so a second row on the same instance gets REMOVE.
				Operation operation = unmappedInstanceIDs.remove( ids[1] ) ? Operation.NONE : Operation.REMOVE;
				mappingList.add( new VPLMDbgxCADMapping( referenceID , ids[1] , ids[0] , operation ) );
			}
			for( String instanceID : unmappedInstanceIDs )
				mappingList.add( new VPLMDbgxCADMapping( referenceID , instanceID , null , Operation.ADD ) );
		}
		return mappingList;
	}
}
