/*
 * An ArrayList of AreaTemplate objects that offers the three usual ArrayList constructors and adds
 * no behaviour of its own. The serialVersionUID fixes the version of its serialized form.
 */
package de.dalsatix.BalanceYourLife;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The <code>AreaTemplateList</code> is composed of all the AreaTemplates.
 */
public class AreaTemplateList extends ArrayList<AreaTemplate> {

	private static final long serialVersionUID = 1L;
	
	private static final String logTag = Core.getLogTag("AreaTemplateList");
	
	public AreaTemplateList() {
		super();
	}
	
	public AreaTemplateList(int capacity) {
		super(capacity);
	}
	
	public AreaTemplateList(Collection<? extends AreaTemplate> collection) {
		super(collection);
	}
	
}
