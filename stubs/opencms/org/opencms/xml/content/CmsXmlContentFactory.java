/*
 * Stand-in for the OpenCms runtime, which cannot run here: only the members that the module calls,
 * with the signatures of opencms-core 8.0.3 (see README.md).
 */
package org.opencms.xml.content;

import org.opencms.file.CmsFile;
import org.opencms.file.CmsObject;
import org.opencms.main.CmsException;

public final class CmsXmlContentFactory {

    public static CmsXmlContent unmarshal(CmsObject cms, CmsFile file) throws CmsException {
        return new CmsXmlContent(file);
    }

    private CmsXmlContentFactory() {
    }
}
