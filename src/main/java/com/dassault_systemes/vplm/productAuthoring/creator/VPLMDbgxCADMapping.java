package com.dassault_systemes.vplm.productAuthoring.creator;

/**
 * One row of a reference's xCAD mapping table, and the operation that xCAD needs for it.
 */
public class VPLMDbgxCADMapping
{
	/**
	 * NONE is a row whose instance still exists, REMOVE a row whose instance is gone, and ADD an
	 * instance that no row maps.
	 */
	public enum Operation { NONE , ADD , REMOVE }

	public final String referenceID;
	public final String instanceID;
	/** The xCAD component mapped on the instance; null when none */
	public final String xCADComponentID;
	public final Operation operation;

	public VPLMDbgxCADMapping( String referenceID , String instanceID , String xCADComponentID , Operation operation )
	{
		this.referenceID = referenceID;
		this.instanceID = instanceID;
		this.xCADComponentID = xCADComponentID;
		this.operation = operation;
	}
}
