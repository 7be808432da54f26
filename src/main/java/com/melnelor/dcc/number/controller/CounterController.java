/*
 * Exposes HTTP endpoints under "counter" for managing counter rules and their instances, writing
 * each result to the response as JSON. Rule endpoints search, fetch, save and delete through
 * CounterRuleService; instance endpoints list, fetch, save and delete through
 * CounterInstanceService. The save, delete and maximum-number calls catch any exception, log it
 * and send an error message instead of the success reply, while search and fetch let exceptions
 * propagate. Rule fetch and delete accept three alternative identifiers and use the first one
 * present.
 */
package com.melnelor.dcc.number.controller;

import com.melnelor.bdf.base.controller.LoggedinController;
import com.melnelor.bdf.base.datagrid.IDataGrid;
import com.melnelor.dcc.number.Counter;
import com.melnelor.dcc.number.CounterInstance;
import com.melnelor.dcc.number.entity.instance.CounterInstanceEntity;
import com.melnelor.dcc.number.entity.model.CounterEntity;
import com.melnelor.dcc.number.service.CounterInstanceService;
import com.melnelor.dcc.number.service.CounterRuleService;
import com.melnelor.dcc.realm.RealmFilter;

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

@Controller
@RequestMapping("counter")
public class CounterController extends LoggedinController {

private static Log logger = LogFactory.getLog(CounterController.class);
	
	@Resource
	private CounterRuleService counterRuleService;
	@Resource
	private CounterInstanceService counterInstanceService;

	/**
	 * Returns a page of rules filtered by an optional free-text condition and group name.
	 */
	@RequestMapping("/rule/search")
	public void searchRule(HttpServletResponse response,HttpServletRequest request,
			@RequestParam(value="condition",required = false)String condition,
			@RequestParam(value="groupName",required = false)String groupName,
			@RequestParam(value="pageIndex",required = false)Integer pageIndex,
			@RequestParam(value="pageSize",required = false)Integer pageSize,
			@ApiParam(
		            value = "域GUID", defaultValue = "", required = false)
	        @RequestParam(value = "realm", required = false) String[] realm) throws IOException{
		// Combines the requested realm GUIDs with the realms held in the caller's session before
		// searching; RealmFilter decides how the two are merged.
		realm = RealmFilter.merge(realm,getSessionContent(request).getRealmDTOS());
		// Page index and size may be null and are passed on unchanged.
		IDataGrid<Counter> dg = counterRuleService.search(groupName,condition, pageIndex, pageSize,realm);
		
		writeJson(response,dg.toJsonString());
		
	}
	
	@RequestMapping("/rule/get")
	public void getRule(@RequestParam(value="id",required = false)Integer id,
			@RequestParam(value="counterno",required = false)Integer counterno,
			@RequestParam(value="keyvalue",required = false)String keyvalue,
			HttpServletResponse response) throws IOException{
		// The lookup prefers id, then counter number, then key value; with none given, null is
		// written.
		Counter counter = null;
		if(id != null){
			counter = counterRuleService.getById(id);
		}else if(counterno != null){
			counter = counterRuleService.getByNo(counterno);
		}else if(keyvalue != null){
			counter = counterRuleService.getByKey(keyvalue);
		}
		writeJson(response,counter);
		
	}
	
	@RequestMapping("/rule/save")
	public void saveRule(@ModelAttribute("counter")CounterEntity counter,HttpServletResponse response){
		Counter iCounter = null;
		try {
			// The bound entity goes to the service, and the counter it returns is echoed back in
			// the success reply.
			iCounter = counterRuleService.save(counter);
		}catch(Exception e){
			logger.error(e);
			writeError(response, e.getMessage());
			return;
		}
		writeOk(response, "保存成功！", iCounter);
	}
	
	@RequestMapping("/rule/delete")
	public void deleteRule(@RequestParam(value="id",required = false)Integer id,
			@RequestParam(value="counterno",required = false)Integer counterno,
			@RequestParam(value="keyvalue",required = false)String keyvalue,
			HttpServletResponse response){
		try{
			// This uses the same precedence as getRule; if no identifier is given, nothing is
			// deleted but the success message is still sent.
			if(id != null){
				counterRuleService.deleteById(id);
			}else if(counterno != null){
				counterRuleService.deleteByNo(counterno);
			}else if(keyvalue != null){
				counterRuleService.deleteByKey(keyvalue);
			}
		}catch(Exception e){
			logger.error(e);
			writeError(response, e.getMessage());
			return;
		}
		writeOk(response, "删除成功！");
	}
	
	@RequestMapping("/rule/maxCounterno")
	public void getMaxCounterno(HttpServletResponse response) throws IOException{
		Integer maxCounterno = null;
		try{
			// Sends the service's highest counter number as JSON, or an error message if the
			// lookup throws.
			maxCounterno = counterRuleService.getMaxCounterno();
		}catch(Exception e){
			logger.error(e);
			writeError(response, e.getMessage());
			return;
		}
		writeJson(response, maxCounterno);
	}
	
	@RequestMapping("/instance/list")
	public void listInstance(@RequestParam(value="counterno")Integer counterno,
			HttpServletResponse response) throws IOException{
		// counterno is required, so Spring rejects a request without it before this method runs.
		List<CounterInstance> list = counterInstanceService.listByCounterno(counterno);
		writeJson(response, list);
	}
	@RequestMapping("/instance/get")
	public void getInstance(@RequestParam(value="id")Integer id,
			HttpServletResponse response) throws IOException{
		CounterInstance counterInstance = counterInstanceService.get(id);
		writeJson(response, counterInstance);
	}
	
	@RequestMapping("/instance/save")
	public void saveInstance(@ModelAttribute("counterInstance") CounterInstanceEntity counterInstance,HttpServletResponse response){
		CounterInstance iCounterInstance = null;
		try {
			// The CounterInstanceEntity bound from request fields goes to the service as it is.
			iCounterInstance = counterInstanceService.save(counterInstance);
		}catch(Exception e){
			logger.error(e);
			writeError(response, e.getMessage());
			return;
		}
		writeOk(response, "保存成功！",iCounterInstance);
	}
	@RequestMapping("/instance/delete")
	public void deleteInstance(@RequestParam(value="id")Integer id,
			HttpServletResponse response){
		try {
			counterInstanceService.delete(id);
		}catch(Exception e){
			logger.error(e);
			writeError(response, e.getMessage());
			return;
		}
		writeOk(response, "删除成功！");
	}
	@RequestMapping("/instance/deleteByCounterno")
	public void deleteInstanceByCounterno(@RequestParam(value="counterno")Integer counterno,
			HttpServletResponse response){
		try {
			// Deletes by counter number instead of by instance id; any exception becomes an error
			// reply.
			counterInstanceService.deleteByCounterno(counterno);
		}catch(Exception e){
			logger.error(e);
			writeError(response, e.getMessage());
			return;
		}
		writeOk(response, "删除成功！");
	}
	
	
}
