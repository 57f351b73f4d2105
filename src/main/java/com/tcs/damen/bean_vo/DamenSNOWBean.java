/*
 * Holds one record from the SNOW REST response as plain string fields, each with a getter and
 * setter and no other logic. SNOW_MC_Handler.setJsonObjects fills it from one element of the
 * "result" array, and checkWorkspaceDetail later reads the workspace id and type to choose its
 * staging calls. Only short_description starts non-null; when a record's u_trigger_integration is
 * not "Code Change", no setter is called and every other field stays null.
 */
package com.tcs.damen.bean_vo;

public class DamenSNOWBean {
	/**
	 * Defaults to an empty string, so even an unfilled bean returns a non-null short description.
	 */
	private String short_description = "";
	/**
	 * Each _link/_value pair copies the "link" and "value" strings of a nested JSON object in the
	 * record; this pair stays null when assignment_group is JSON null or absent.
	 */
	private String assignment_group_link;
	private String assignment_group_value;
	private String description;
	private String sys_updated_on;
	private String priority;
	private String PRBNumber;
	private String sys_updated_by;
	private String sys_created_on;
	private String sys_domain_link;
	private String sys_domain_value;
	private String state;
	/**
	 * Whenever the bean is filled this holds "Code Change", since setJsonObjects only fills beans
	 * whose record carries that value.
	 */
	private String u_trigger_integration;
	private String sys_created_by;
	private String assigned_to_link;
	private String assigned_to_value;
	/**
	 * Taken from the record's u_integration_group field and used as the key for looking up
	 * workspaceType.
	 */
	private String workspaceId;
	/**
	 * Holds the "value" of the record's cmdb_ci object and stays null when cmdb_ci is JSON null or
	 * absent.
	 */
	private String workspaceListFromSNOWAPI;
	private String minorEnhancement;
	/**
	 * Resolved by GetProperties.getWorkspaceType from workspaceId; checkWorkspaceDetail acts on
	 * "Agile" and "Waterfall" and stages nothing for any other non-null value.
	 */
	private String workspaceType;
public String getWorkspaceListFromSNOWAPI() {
		return workspaceListFromSNOWAPI;
	}
	public void setWorkspaceListFromSNOWAPI(String workspaceListFromSNOWAPI) {
		this.workspaceListFromSNOWAPI = workspaceListFromSNOWAPI;
	}
public String getWorkspaceType() {
	return workspaceType;
}
public void setWorkspaceType(String workspaceType) {
	this.workspaceType = workspaceType;
}
	public String getWorkspaceId() {
		return workspaceId;
	}
	public void setWorkspaceId(String workspaceId) {
		this.workspaceId = workspaceId;
	}
	public String getShort_description() {
		return short_description;
	}
	public void setShort_description(String short_description) {
		this.short_description = short_description;
	}
	public String getAssignment_group_link() {
		return assignment_group_link;
	}
	public void setAssignment_group_link(String assignment_group_link) {
		this.assignment_group_link = assignment_group_link;
	}
	public String getAssignment_group_value() {
		return assignment_group_value;
	}
	public void setAssignment_group_value(String assignment_group_value) {
		this.assignment_group_value = assignment_group_value;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSys_updated_on() {
		return sys_updated_on;
	}
	public void setSys_updated_on(String sys_updated_on) {
		this.sys_updated_on = sys_updated_on;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getPRBNumber() {
		return PRBNumber;
	}
	public void setPRBNumber(String pRBNumber) {
		PRBNumber = pRBNumber;
	}
	public String getSys_updated_by() {
		return sys_updated_by;
	}
	public void setSys_updated_by(String sys_updated_by) {
		this.sys_updated_by = sys_updated_by;
	}
	public String getSys_created_on() {
		return sys_created_on;
	}
	public void setSys_created_on(String sys_created_on) {
		this.sys_created_on = sys_created_on;
	}
	public String getSys_domain_link() {
		return sys_domain_link;
	}
	public void setSys_domain_link(String sys_domain_link) {
		this.sys_domain_link = sys_domain_link;
	}
	public String getSys_domain_value() {
		return sys_domain_value;
	}
	public void setSys_domain_value(String sys_domain_value) {
		this.sys_domain_value = sys_domain_value;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getU_trigger_integration() {
		return u_trigger_integration;
	}
	public void setU_trigger_integration(String u_trigger_integration) {
		this.u_trigger_integration = u_trigger_integration;
	}
	public String getSys_created_by() {
		return sys_created_by;
	}
	public void setSys_created_by(String sys_created_by) {
		this.sys_created_by = sys_created_by;
	}
	public String getAssigned_to_link() {
		return assigned_to_link;
	}
	public void setAssigned_to_link(String assigned_to_link) {
		this.assigned_to_link = assigned_to_link;
	}
	public String getAssigned_to_value() {
		return assigned_to_value;
	}
	public void setAssigned_to_value(String assigned_to_value) {
		this.assigned_to_value = assigned_to_value;
	}
	public String getMinorEnhancement() {
		return minorEnhancement;
	}
	public void setMinorEnhancement(String minorEnhancement) {
		this.minorEnhancement = minorEnhancement;
	}
	
	
}
