/*
 * Turns the mapping rows built by the creator into JSON arrays, in list order. Each public method
 * picks a filter and whether to write the operation, and all three share one loop. Rows the filter
 * rejects are dropped; the rest become objects with reference, instance and, when present,
 * component and operation.
 */
package com.dassault_systemes.vplm.productAuthoring.translator;

import com.dassault_systemes.vplm.productAuthoring.creator.VPLMDbgxCADMapping;
import com.dassault_systemes.vplm.productAuthoring.creator.VPLMDbgxCADMapping.Operation;

import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

public class VPLMDbgxCADMappingJSONTranslator
{
	/** The mapping table as stored: the rows that have an xCAD component */
	public static JSONArray translateMappingList( List<VPLMDbgxCADMapping> mappingList )
	{
		return translate( mappingList , mapping -> mapping.xCADComponentID != null , false );
	}

	/** The operations to update xCAD */
	public static JSONArray translateMappingOperationList( List<VPLMDbgxCADMapping> mappingList )
	{
		// NONE rows need no change in xCAD, so only REMOVE and ADD rows are written.
		return translate( mappingList , mapping -> mapping.operation != Operation.NONE , true );
	}

	/** Every row, with its operation */
	public static JSONArray translateMappingAndOperationList( List<VPLMDbgxCADMapping> mappingList )
	{
		return translate( mappingList , mapping -> true , true );
	}

	private static JSONArray translate( List<VPLMDbgxCADMapping> mappingList , Predicate<VPLMDbgxCADMapping> kept , boolean withOperation )
	{
		JSONArray array = new JSONArray();
		for( VPLMDbgxCADMapping mapping : mappingList )
		{
			// putOpt skips a null value, so ADD rows have no xcadComponent key, and no row has an
			// operation key when withOperation is false.
			if( kept.test( mapping ) )
				array.put( new JSONObject().put( "reference" , mapping.referenceID ).put( "instance" , mapping.instanceID )
						.putOpt( "xcadComponent" , mapping.xCADComponentID ).putOpt( "operation" , withOperation ? mapping.operation : null ) );
		}
		return array;
	}
}
