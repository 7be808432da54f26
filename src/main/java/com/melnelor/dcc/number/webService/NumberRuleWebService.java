/*
 * Exposes number generation as a SOAP web service by handing each request to two service beans
 * that are fetched from the Spring context on first use. A number is built from a numbering rule,
 * given either as rule text or as an index id that the number service resolves to a definition and
 * its code. Callers may send parameter data as XML: each direct child of the root supplies a
 * value, and the value is matched by name against the parameters the number service finds in the
 * rule. Other operations list, mark or delete stored numbers through the certificate number
 * service. Error handling differs by method: some log and return false or an empty string, and
 * others throw RuleException.
 */
package com.melnelor.dcc.number.webService;

import com.melnelor.bdf.util.log.Loggers;
import com.melnelor.bdf.util.spring.SpringContextUtil;
import com.melnelor.dcc.number.CertiNumber;
import com.melnelor.dcc.number.CounterRecycle;
import com.melnelor.dcc.number.NumberDefineIndex;
import com.melnelor.dcc.number.assembler.VoPoCertiNumberAssembler;
import com.melnelor.dcc.number.decorator.AnalyseParameter;
import com.melnelor.dcc.number.exceptions.RuleException;
import com.melnelor.dcc.number.service.CertiNumberService;
import com.melnelor.dcc.number.service.NumberService;
import com.melnelor.interfaces.jaxws.rule.INumberRuleWebService;
import com.melnelor.vo.rule.CertinNumberVO;
import com.melnelor.vo.rule.CounterRecycleVO;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.jws.WebService;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 编号规则WebService
 */
@WebService(targetNamespace = "http://www.melnelor.com.cn/dap")
public class NumberRuleWebService implements INumberRuleWebService {

    /**
     * Both start null and are filled by the getters below on first call; every member reaches the
     * services through those getters, not these fields.
     */
    private NumberService numberService;
    private CertiNumberService certiNumberService;

    /**
     * Fetches the bean named "numberService" on the first call and caches it, so later calls skip
     * the Spring lookup.
     */
    private NumberService getNumberService() {
        if (numberService == null) {
            numberService = (NumberService) SpringContextUtil.getBean("numberService");
        }
        return numberService;
    }

    private CertiNumberService getCertiNumberService() {
        if (certiNumberService == null) {
            certiNumberService = (CertiNumberService) SpringContextUtil.getBean("certiNumberService");
        }
        return certiNumberService;
    }

    public String getDefineIndex(int indexId) {
        return getNumberService().getNumberRule(indexId).getNumbercode();
    }

    /**
     * Resolves the definition by id and passes its code to getNextNumber, whereas create goes
     * through getNewNumber with the id and a date.
     */
    public String preCreate(int indexId) {
        NumberDefineIndex defineIndex = getNumberService().getNumberRule(indexId);
        return getNumberService().getNextNumber(defineIndex.getNumbercode());
    }

    public String preCreateFromRule(String rule) {
        return getNumberService().getNextNumber(rule);
    }

    /**
     * Turns the id into rule text, then follows the same path as calling paramsPreCreateFromRule
     * with that rule.
     */
    public String paramsPreCreate(int indexId, String data) {
        String rule = this.getDefineIndex(indexId);
        return this.paramsPreCreateFromRule(rule, data);
    }

    public String paramsPreCreateFromRule(String rule, String data) {
        List<AnalyseParameter> params = getAnalyseParameters(data, rule);
        // Passes null for the counters table and false for both flags; createFromRule passes a
        // counters table and true for the first flag.
        return getNumberService().GenarateNumber(rule, params, null, null, new Date(), false, false);
    }

    public String create(int indexId) {
        return this.createAppointedDate(indexId, Calendar.getInstance().getTime());
    }

    /**
     * When the rule text matches a stored definition, the call goes through create with its id and
     * the current time. Otherwise the number comes straight from the rule, with a fresh empty
     * counters table.
     */
    public String createFromRule(String rule) {
        NumberDefineIndex defineIndex = getNumberService().getNumberRule(rule);
        if (defineIndex != null) {
            return this.create(defineIndex.getId());
        }
        Hashtable counters = new Hashtable();
        return getNumberService().GenarateNumber(rule, null, counters, null, new Date(), true, false);
    }

    public String paramsCreate(int indexId, String data) {
        return this.paramsCreateAppointedDate(indexId, data, Calendar.getInstance().getTime());
    }

    public String paramsCreateFromRule(String rule, String data) {
        NumberDefineIndex defineIndex = getNumberService().getNumberRule(rule);
        List<AnalyseParameter> params = getAnalyseParameters(data, rule);
        // This table goes to GenarateNumber and then to save, so save gets whatever entries the
        // generation step put into it.
        Hashtable counters = new Hashtable();
        String number = getNumberService().GenarateNumber(rule, params, counters, null, new Date(), true, false);
        this.getCertiNumberService().save(number, defineIndex, null, counters);
        return number;
    }

    public boolean deleteNumberFromDefine(String number, int indexId) {
        CertiNumber certiNumber = this.getCertiNumberService().get(number, indexId);
        // A missing number raises RuleException here, while deleteNumber logs and returns false in
        // the same case.
        if (certiNumber == null)
            throw new RuleException("number does not exist");
        this.getCertiNumberService().delete(certiNumber.getId());
        return true;
    }

    public boolean collect(int collectionId) {
        this.getCertiNumberService().use(collectionId);
        return true;
    }

    /**
     * Loads the stored numbers for the index and converts them to value objects before returning
     * them.
     */
    public List<CertinNumberVO> getCollectNumber(int indexId) {
        List<CertiNumber> poList = this.getCertiNumberService().list(indexId);
        return VoPoCertiNumberAssembler.listpo2vo(poList);
    }

    public List<CertinNumberVO> getAllCollectNumber() {
        List<CertiNumber> poList = this.getCertiNumberService().listAll();
        return VoPoCertiNumberAssembler.listpo2vo(poList);
    }

    private List<AnalyseParameter> getAnalyseParameters(String params, String rule) {
        // Takes the rule's parameters from the number service, then overwrites the define value of
        // each parameter whose data-dictionary name matches an XML element. For example, data
        // "<p><dept>A1</dept></p>" sets "A1" on the parameter named "dept", and unmatched
        // parameters keep their values.
        List<AnalyseParameter> result = getNumberService().ParameterAnalyse(rule);
        HashMap<String, String> paramMap = resolveParams(params);
        for (AnalyseParameter item : result) {
            if (paramMap.containsKey(item.getDataDictionary().getName())) {
                item.setDefineValue(paramMap.get(item.getDataDictionary().getName()));
            }
        }
        return result;
    }

    // 解析XML字符串，禁止外部实体和外部DTD
    private Document parseXml(String text) throws DocumentException {
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            // Wraps a refused feature setting as DocumentException, so callers deal with only one
            // exception type.
            throw new DocumentException(e.getMessage(), e);
        }
        return reader.read(new StringReader(text));
    }

    private HashMap<String, String> resolveParams(String params) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        try {
            // Null or empty data gives an empty map, which leaves every rule parameter unchanged.
            if (params == null || params.length() == 0)
                return paramMap;
            Document doc = parseXml(params);
            Element root = doc.getRootElement();
            Iterator iterator = root.elementIterator();
            while (iterator.hasNext()) {
                Element item = (Element) iterator.next();
                // Only direct children of the root are read, and the root's own name is ignored.
                // If an element name repeats, the later value replaces the earlier one.
                paramMap.put(item.getName(), item.getTextTrim());
            }
        } catch (DocumentException e) {
            // A parse error is printed and swallowed before any entry is added, so malformed data
            // acts like empty data.
            e.printStackTrace();
        }
        return paramMap;
    }

    public String createAppointedDate(int indexId, Date date) {
        // Uses the caller's date, while create supplies the current time.
        return getNumberService().getNewNumber(indexId, date);
    }

    public String createByProject(int indexId, int projectId) throws Exception {
        // Uses the current time, false for both flags and a null recycle list, and lets any
        // exception from the service reach the caller.
        return getNumberService().getNewNumber(indexId, Calendar.getInstance().getTime(), projectId, false, false, null);
    }

    public String paramsCreateAppointedDate(int indexId, String data, Date date) {
        NumberDefineIndex defineIndex = getNumberService().getNumberRule(indexId);
        List<AnalyseParameter> params = getAnalyseParameters(data, defineIndex.getNumbercode());
        // Parameters are resolved against the definition's code, so the id must name an existing
        // rule.
        return getNumberService().getNewNumber(indexId, params, date);
    }

    public String getNumberAutoCollect(int indexId, Date date) {
        // Goes to getNumber rather than getNewNumber, with no parameter data.
        return getNumberService().getNumber(indexId, date);
    }

    public String getParamsNumberAutoCollect(int indexId, String data, Date date) {
        NumberDefineIndex defineIndex = getNumberService().getNumberRule(indexId);
        List<AnalyseParameter> params = getAnalyseParameters(data, defineIndex.getNumbercode());
        return getNumberService().getNumber(indexId, params, date);
    }

    public boolean deleteNumber(String number, int indexId, boolean forever) {
        CertiNumber certiNumber = this.getCertiNumberService().get(number, indexId);
        if (certiNumber == null) {
            Loggers.error(
                    this,
                    new StringBuffer().append("delete failure! number does not exist! [number:").append(number)
                    .append("] [indexId:").append(indexId).append("] [forever:").append(forever).append("]")
                    .toString());
            return false;
        }
        // Passes the forever flag to the two-argument delete; the definition-based delete above
        // calls the one-argument form.
        this.getCertiNumberService().delete(certiNumber.getId(), forever);
        return true;
    }

    public String createNumber(int indexId, String data, Date date, String strCounterRecycleList,
            boolean useExistNumberValue, boolean useExistCounterValue) {
        try {
            List<CounterRecycleVO> counterRecycleList = new ArrayList<CounterRecycleVO>();
            // Expects a root whose children each hold id, counterinstid and countervalue elements.
            // For example,
            // "<l><r><id>1</id><counterinstid>5</counterinstid><countervalue>12</countervalue></r></l>"
            // gives one entry (1, 5, 12). A missing child gives null text, and parseInt then
            // throws, which ends in the catch below.
            Document doc = parseXml(strCounterRecycleList);// 根据字符串生成XML
            Element root = doc.getRootElement();// 取到根节点
            List<Element> childNodes = root.elements();// 取到根节点下的所有节点
            for (Element ele : childNodes) {
                CounterRecycleVO counterRecycleVO = new CounterRecycleVO();
                counterRecycleVO.setId(Integer.parseInt(ele.elementText("id")));
                counterRecycleVO.setCounterinstid(Integer.parseInt(ele.elementText("counterinstid")));
                counterRecycleVO.setCountervalue(Integer.parseInt(ele.elementText("countervalue")));
                counterRecycleList.add(counterRecycleVO);
            }
            NumberDefineIndex defineIndex = getNumberService().getNumberRule(indexId);
            List<AnalyseParameter> params = getAnalyseParameters(data, defineIndex.getNumbercode());
            return getNumberService().getNewNumber(indexId, date, params, useExistNumberValue, useExistCounterValue,
                    counterRecycleList);
        } catch (Exception e) {
            Loggers.error(
                    this,
                    new StringBuffer().append(e.getMessage()).append("[indexId:").append(indexId)
                    .append("] [data:").append(data).append("] [date:").append(date)
                    .append("] [useExistNumberValue:").append(useExistNumberValue).append("] [useExistCounterValue:")
                    .append(useExistCounterValue).append("]").toString());
            return "";
        }
    }

    public String createNumberByProject(int indexId, int projectId, Date date,
            List<CounterRecycleVO> counterRecycleList, boolean useExistNumberValue, boolean useExistCounterValue) {
        try {
            // Passes the caller's recycle list straight through with no XML step; any failure is
            // logged and an empty string is returned.
            return getNumberService().getNewNumber(indexId, date, projectId, useExistNumberValue, useExistCounterValue,
                    counterRecycleList);
        } catch (Exception e) {
            Loggers.error(
                    this,
                    new StringBuffer().append(e.getMessage()).append("[indexId:").append(indexId)
                    .append("] [projectId:").append(projectId).append("] [date:").append(date)
                    .append("] [useExistNumberValue:").append(useExistNumberValue).append("] [useExistCounterValue:")
                    .append(useExistCounterValue).append("]").toString());
            return "";
        }
    }

    public List<CounterRecycleVO> listCounterRecycle(int indexId, String data, Date date) {
        try {
            NumberDefineIndex defineIndex = getNumberService().getNumberRule(indexId);
            List<AnalyseParameter> params = getAnalyseParameters(data, defineIndex.getNumbercode());
            List<CounterRecycle> list = getNumberService().listCounterRecycle(indexId, date, params);
            List<CounterRecycleVO> result = new ArrayList<CounterRecycleVO>();
            // Copies only the id, counter instance id and counter value of each record into a new
            // value object.
            for (CounterRecycle cr : list) {
                CounterRecycleVO crVo = new CounterRecycleVO();
                crVo.setId(cr.getId());
                crVo.setCounterinstid(cr.getCounterinstid());
                crVo.setCountervalue(cr.getCountervalue());
                result.add(crVo);
            }
            return result;
        } catch (Exception e) {
            Loggers.error(
                    this,
                    new StringBuffer().append(e.getMessage()).append("[indexId:").append(indexId)
                    .append("] [data:").append(data).append("] [date:").append(date).append("]").toString());
            // After logging, rethrows as RuleException with the same message and the original
            // cause, unlike the creation methods, which return an empty string.
            throw new RuleException(new StringBuffer().append(e.getMessage()).append("[indexId:").append(indexId)
                    .append("] [data:").append(data).append("] [date:").append(date).append("]").toString(), e);
        }
    }

}
