/*
 * Converts define index entries between persistent and view forms. The persistent-to-view
 * direction flattens the linked NumberDefine to its id and maps the sort number to sortid. The
 * reverse direction builds a new NumberDefineIndexEntity and, when an id is given, a stub
 * NumberDefineEntity holding only that id. The GUID is not copied either way.
 */
package com.melnelor.dcc.number.assembler;

import com.melnelor.dcc.number.NumberDefine;
import com.melnelor.dcc.number.NumberDefineIndex;
import com.melnelor.dcc.number.entity.model.NumberDefineEntity;
import com.melnelor.dcc.number.entity.model.NumberDefineIndexEntity;
import com.melnelor.vo.rule.NumberDefineIndexVO;

import java.util.ArrayList;
import java.util.List;

public class VoPoNumberDefineIndexAssembler {
	
	
	public static NumberDefineIndexVO po2vo(NumberDefineIndex po){
		
		NumberDefineIndexVO vo = new NumberDefineIndexVO();
		vo.setApplytype(po.getApplytype());
		vo.setCreatetype(po.getCreatetype());
		vo.setId(po.getId());
		vo.setIndexname(po.getIndexname());
		vo.setNumbercode(po.getNumbercode());
		// If the entry has no NumberDefine, this line throws NullPointerException.
		vo.setNumberDefineId(po.getNumberDefine().getId());
		vo.setSortid(po.getSortNo());
		return vo; 
		
	}
	
	public static NumberDefineIndex vo2po(NumberDefineIndexVO vo){
		NumberDefineIndex po = new NumberDefineIndexEntity();
		po.setApplytype(vo.getApplytype());
		po.setCreatetype(vo.getCreatetype());
		po.setId(vo.getId());
		po.setIndexname(vo.getIndexname());
		po.setNumbercode(vo.getNumbercode());
		po.setSortNo(vo.getSortid());
		// Without a define id the link stays unset instead of pointing to an empty define.
		if(vo.getNumberDefineId()!= null){
			NumberDefine nd = new NumberDefineEntity();
			nd.setId(vo.getNumberDefineId());
			po.setNumberDefine(nd);
		}
		return po;
	}
	
	public static List<NumberDefineIndexVO> po2voList(List<NumberDefineIndex> poList){
		List<NumberDefineIndexVO> voList = new ArrayList<NumberDefineIndexVO>();
		// Null or empty input gives an empty list.
		if(poList != null && poList.size() > 0){
			for(NumberDefineIndex po : poList){
				voList.add(po2vo(po));
			}
		}
		return voList;
	}

}
