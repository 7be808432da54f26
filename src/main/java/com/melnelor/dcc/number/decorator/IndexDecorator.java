/*
 * Replaces the literal placeholder "%索引" with the string given to setIndex, which starts empty and
 * is cleared again by reset.
 */
package com.melnelor.dcc.number.decorator;

public class IndexDecorator  extends BaseDecorator {

	public IndexDecorator() {
    }

    public IndexDecorator(String ruleDefine) {
        super(ruleDefine);
    }
	protected void initialize() {
		super.initialize();
		index="";
	}
	
	private String index;

	public String getRegex() {
		return "%索引"; 
	}

	protected String getDecoratorNumber() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

}
