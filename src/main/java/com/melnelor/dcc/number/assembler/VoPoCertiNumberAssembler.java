/*
 * Copies issued-number records into view objects, one at a time or as a list.
 */
package com.melnelor.dcc.number.assembler;

import com.melnelor.dcc.number.CertiNumber;
import com.melnelor.vo.rule.CertinNumberVO;

import java.util.ArrayList;
import java.util.List;

public class VoPoCertiNumberAssembler {
	
	/**
	 * Only the id, value, build date and define ids are copied; state, creation method and action
	 * dates are left out.
	 */
	public static CertinNumberVO po2vo(CertiNumber po){
		CertinNumberVO vo = new CertinNumberVO();
		vo.setCreateTime(po.getBuilddate());
		vo.setId(po.getId());
		vo.setNumberValue(po.getNumbervalue());
		vo.setNumberRuleDefineId(po.getNumberDefineId());
		vo.setNumberRuleDefineIndexId(po.getNumberDefineIndexId());
		return vo;
	}
	
	public static List<CertinNumberVO> listpo2vo(List<CertiNumber> poList){
		List<CertinNumberVO> volist = new ArrayList<CertinNumberVO>();
		// A null list yields an empty list rather than null.
		if(poList != null){
			for(CertiNumber po : poList){
				volist.add(po2vo(po));
			}
		}
		return volist;
	}
}
