/*
 * An XML page resource type whose loader id is XmlPageExtendedLoader's id 99, so pages of this
 * type are served by that loader.
 */
package com.evtavan.ticketbrokerage.page;

import org.opencms.file.types.CmsResourceTypeXmlPage;

public class ResourceTypeXmlPageExtended extends CmsResourceTypeXmlPage {

	/* (non-Javadoc)
	 * @see org.opencms.file.types.A_CmsResourceType#getLoaderId()
	 */
	public int getLoaderId() {
		return XmlPageExtendedLoader.C_RESOURCE_LOADER_ID;
	}
	
}
