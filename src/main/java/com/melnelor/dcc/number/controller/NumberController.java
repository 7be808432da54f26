/*
 * Spring MVC controller under the "number" path that exposes number-rule definitions and their
 * business examples (NumberDefineIndex) as HTTP endpoints. Each endpoint delegates to the injected
 * NumberRuleService and writes its reply with the inherited writeJson, writeOk or writeError
 * helpers. The definition endpoints pass entities straight through. The defineIndex endpoints
 * convert between NumberDefineIndexVO and NumberDefineIndex with VoPoNumberDefineIndexAssembler on
 * the way in and out. The save, getSame and delete endpoints catch any exception, log it and
 * answer with writeError carrying its message instead of letting it propagate.
 */
package com.melnelor.dcc.number.controller;

import com.melnelor.bdf.base.controller.LoggedinController;
import com.melnelor.bdf.base.datagrid.DataGridImpl;
import com.melnelor.bdf.base.datagrid.IDataGrid;
import com.melnelor.dcc.number.NumberDefine;
import com.melnelor.dcc.number.NumberDefineIndex;
import com.melnelor.dcc.number.assembler.VoPoNumberDefineIndexAssembler;
import com.melnelor.dcc.number.engine.NumberRuleEngine;
import com.melnelor.dcc.number.entity.model.NumberDefineEntity;
import com.melnelor.dcc.number.interfaces.NumberPattern;
import com.melnelor.dcc.number.service.NumberRuleService;
import com.melnelor.dcc.realm.RealmFilter;
import com.melnelor.vo.rule.NumberDefineIndexVO;

import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 *  编码服务
 */
@Controller
@RequestMapping("number")
public class NumberController extends LoggedinController {

	/**
	 * Class-level logger, used only by the catch blocks to record service failures.
	 */
	private static Log logger = LogFactory.getLog(NumberController.class);

	@Resource
	private NumberRuleService numberRuleService;

	/**
	 * 查询编码定义信息
	 * 
	 * @param response
	 * @param request
	 * @param condition  搜索关键字
	 * @param pageIndex  页码
	 * @param pageSize   每页记录数
	 * @param realm  项目域
	 * @throws IOException
	 */
	@RequestMapping(value = "/define/search")
	public void searchDefine(HttpServletResponse response,HttpServletRequest request,
			@RequestParam(value = "condition", required = false) String condition,
			@RequestParam(value = "pageIndex", required = false) Integer pageIndex,
			@RequestParam(value = "pageSize", required = false) Integer pageSize,
			@ApiParam(value = "域GUID", defaultValue = "", required = false) @RequestParam(value = "realm", required = false) String[] realm) throws IOException {
		// The requested realm GUIDs and the realm DTOs of the logged-in user's session go through
		// RealmFilter.merge, and the merged array replaces the parameter for the search.
		realm =RealmFilter.merge(realm, getSessionContent(request).getRealmDTOS());
		// condition, pageIndex and pageSize are optional and can reach the service as null.
		IDataGrid<NumberDefine> dg = numberRuleService.searchNumberDefine(condition, pageIndex, pageSize, realm);
		writeJson(response, dg);
	}

	/**
	 * 查询编码定义信息
	 * 
	 * @param id  编码定义Id
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "/define/get")
	public void getDefine(@RequestParam(value = "id") Integer id,
			 HttpServletResponse response) throws IOException {
		// id is a required parameter, so Spring rejects a request without it before this runs; the
		// service result is serialized unchanged.
		NumberDefine numberDefine = numberRuleService.getNumberDefineById(id);
		writeJson(response, numberDefine);
	}

	/**
	 * 保存编码定义实体
	 * 
	 * @param numberDefine
	 *            编码定义实体
	 * @param response
	 */
	@RequestMapping(value = "/define/save")
	public void saveDefine(@ModelAttribute("numberDefine") NumberDefineEntity numberDefine,
			HttpServletResponse response) {
		try {
			// The service's return value replaces the bound form object, so the response carries
			// what the service saved rather than what was submitted.
			numberDefine = (NumberDefineEntity) numberRuleService.saveNumberDefine(numberDefine);
		} catch (Exception e) {
			// Failures are logged and reported as an error response with the exception message;
			// the return that follows stops the success response below from also being written.
			logger.error(e);
			writeError(response, e.getMessage());
			return;
		}
		writeOk(response, "保存成功", numberDefine);
	}

	/**
	 * 删除编码规则定义
	 * 
	 * @param id
	 *            编码定义Id
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "/define/delete")
	public void deleteDefine(@RequestParam(value = "id") Integer id, HttpServletResponse response)
			throws IOException {
		try {
			// Delete failures are caught and reported through writeError with the exception
			// message instead of propagating to Spring.
			numberRuleService.deleteNumberDefine(id);
		} catch (Exception e) {
			logger.error(e);
			writeError(response, e.getMessage());
			return;
		}
		writeOk(response, "删除成功！");
	}

	/**
	 * 查询业务范例
	 * 
	 * @param numberDefineId  编码定义ID
	 * @param condition  搜索关键字
	 * @param pageIndex  页码
	 * @param pageSize   每页记录数
	 * @param response 
	 * @throws IOException
	 */
	@RequestMapping(value = "/defineIndex/search")
	public void searchDefineIndex(
			@RequestParam(value = "numberDefineId", required = false) Integer numberDefineId,
			@RequestParam(value = "condition", required = false) String condition,
			@RequestParam(value = "pageIndex", required = false) Integer pageIndex,
			@RequestParam(value = "pageSize", required = false) Integer pageSize,
			HttpServletResponse response) throws IOException {
		// The service returns persistence objects; they are rewrapped in a new grid of VOs with
		// the same total, so paging information survives the conversion.
		IDataGrid<NumberDefineIndex> dg = numberRuleService.searchNumberDefineIndex(numberDefineId,
				condition, pageIndex, pageSize);
		IDataGrid<NumberDefineIndexVO> dgVo=new DataGridImpl<NumberDefineIndexVO>();
		dgVo.setTotal(dg.getTotal());
		dgVo.setRows(VoPoNumberDefineIndexAssembler.po2voList(dg.getRows()));
		writeJson(response, dgVo);
	}

	/**
	 * 查询业务范例实例
	 * 
	 * @param id  业务范例Id
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "/defineIndex/get")
	public void getDefineIndex(@RequestParam(value = "id") Integer id, HttpServletResponse response)
			throws IOException {
		NumberDefineIndex numberDefineIndex = numberRuleService.getNumberDefineIndexById(id);
		writeJson(response, VoPoNumberDefineIndexAssembler.po2vo(numberDefineIndex));
	}

	/**
	 * 保存业务范例实体
	 * 
	 * @param numberDefineIndexVO
	 *            业务范例实体
	 * @param response
	 */
	@RequestMapping(value = "/defineIndex/save")
	public void saveDefineIndex(
			@ModelAttribute("numberDefineIndex") NumberDefineIndexVO numberDefineIndexVO,
			HttpServletResponse response) {
		// Form data binds to the VO and is converted to a persistence object before saving; the
		// saved object is converted back to a VO for the reply.
		NumberDefineIndex numberDefineIndex=VoPoNumberDefineIndexAssembler.vo2po(numberDefineIndexVO);
		try {
			numberDefineIndex = numberRuleService.save(numberDefineIndex);
		} catch (Exception e) {
			logger.error(e);
			writeError(response, e.getMessage());
			return;
		}
		writeOk(response, "保存成功", VoPoNumberDefineIndexAssembler.po2vo(numberDefineIndex));
	}

	/**
	 * 获取相同的业务范例实体
	 * 
	 * @param numberDefineIndexVO
	 *            业务范例实体
	 * @param response
	 */
	@RequestMapping(value = "/defineIndex/getSame")
	public void getSameDefineIndex(
			@ModelAttribute("numberDefineIndex") NumberDefineIndexVO numberDefineIndexVO,
			HttpServletResponse response) {
		NumberDefineIndex numberDefineIndex=VoPoNumberDefineIndexAssembler.vo2po(numberDefineIndexVO);
		// Starts as null only so it is definitely assigned after the try block; on failure the
		// method returns before it is read.
		List<NumberDefineIndex> result=null;
		try {
			// The submitted example is converted to a persistence object and passed to getSame;
			// the resulting list is converted back to VOs for the reply.
			result = numberRuleService.getSame(numberDefineIndex);
		} catch (Exception e) {
			logger.error(e);
			writeError(response, e.getMessage());
			return;
		}
		writeOk(response, "保存成功", VoPoNumberDefineIndexAssembler.po2voList(result));
	}

	/**
	 * 删除业务范例
	 * 
	 * @param id  业务范例Id
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "/defineIndex/delete")
	public void deleteDefineIndex(@RequestParam(value = "id") Integer id,
			HttpServletResponse response) throws IOException {
		try {
			numberRuleService.deleteNumberDefineIndex(id);
		} catch (Exception e) {
			logger.error(e);
			writeError(response, e.getMessage());
			return;
		}
		writeOk(response, "删除成功！");
	}

	/**
	 * 将业务范例的编码规则解析为模式列表
	 * @param id  业务范例Id
	 * @param response
	 * @throws IOException
	 */
	@RequestMapping(value = "/rule/resolve")
	public void resolveDefineIndex(@RequestParam(value = "id") Integer id,HttpServletResponse response) throws IOException {
		// Loads the example by id and passes its number code text to
		// NumberRuleEngine.rule2Pattern, returning the resulting pattern list as JSON.
		NumberDefineIndex ndi=numberRuleService.getNumberDefineIndexById(id);
		List<NumberPattern> list=NumberRuleEngine.rule2Pattern(ndi.getNumbercode());
		writeJson(response, list);
	}
}
