/*
 * Keeps the SDK's collected values in key-value storage through Tools, under keys that each begin
 * with "common". Most values follow one of three shapes: a single value that is overwritten, a
 * comma-joined list grown by read-then-append, or a JSON map that is read, changed and written
 * back. Each save reads the current value first and then writes the whole string again, so the
 * find and delete methods share keys with their save methods. Most methods catch exceptions and
 * log them through Tools.e, returning "" or 0 instead. getReportCount keeps its counter in files
 * through FileUtils rather than in preferences.
 */
package com.sylelix.innocommon.model;

import android.content.Context;

import com.sylelix.innocommon.main.InnoMainImpl;
import com.sylelix.innocommon.utils.CommonJSONParser;
import com.sylelix.innocommon.utils.FileUtils;
import com.sylelix.innocommon.utils.JsonUtil;
import com.sylelix.innocommon.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBApi {
	private static final String keyName = "common";

    private static final int maxLenth = 307200;

	/**
	 * The 10240-character check is made on the stored string before the new value is added. Once
	 * it is passed, new values are dropped rather than rolling older ones off. The last append can
	 * still push the string past the limit.
	 */
	public static void saveTouchEvent(String value) {
		try {
			String str = findAllDBTouch();
			if (str != null && !str.equals("")) {
				if (str.length() > 1024 * 10) {
					return;
				}
				str = str + "," + value;
			} else {
				str = value;
			}
			// The whole joined list is rewritten on every call.
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "innoTouch", str);
		} catch (Exception ex) {
			Tools.e(ex);
		}
	}

	public static String findAllDBTouch() {
		try {
			return Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "innoTouch");
		} catch (Exception e) {
			Tools.e(e);
			return "";
		}
	}

	public static void deleteAllDBTouch() {
		try {
			// Writing null here is the way every delete in this class clears its key. What null
			// does to the stored entry is up to Tools.
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "innoTouch", null);
		} catch (Exception e) {
			Tools.e(e);
		}
	}

	public static void saveMacs(String value) {
		try {
			// Unlike the list methods, this checks the incoming value itself and replaces rather
			// than appends. A null value throws here and is only logged.
			if (value.length() > 1024 * 10) {
				return;
			}
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "innoMacs", value);
		} catch (Exception ex) {
			Tools.e(ex);
		}
	}

	public static String findMacs() {
		try {
			return Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "innoMacs");
		} catch (Exception e) {
			Tools.e(e);
			return "";
		}
	}

	public static void deleteMacs() {
		try {
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "innoMacs", null);
		} catch (Exception e) {
			Tools.e(e);
		}
	}
	public static void saveBattery(String value) {
		try {
			// Uses the same append-and-cap scheme as saveTouchEvent, under its own key.
			String str=findBattery();
			if(str != null && !str.equals("")){
				if(str.length()>1024*10){
					return;
				}
				str=str+","+value;
			}else{
				str=value;
			}
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName+"innoBattery", str);
		}catch (Exception ex){
			Tools.e(ex);
		}
	}

	public static String findBattery() {
		try {
			return Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "innoBattery");
		}catch (Exception e){
			Tools.e(e);
			return "";
		}
	}

	public static void deleteBattery() {
		try {
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "innoBattery", null);
		} catch (Exception e) {
			Tools.e(e);
		}
	}

	public static void saveAppStarttime(long value) {
		try {
			// The time is stored as a decimal string and parsed back by findAppStarttime.
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName+"InnoStartTime", "" + value);
		} catch (Exception ex) {
			Tools.e(ex);
		}
	}

	public static long findAppStarttime() {
		try {
			// The default "0" means a missing value reads as 0. A stored value that cannot be
			// parsed is caught and also gives 0.
			long AppStarttime=Long.parseLong(Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "InnoStartTime", "0"));
			return AppStarttime;
		} catch (Exception e) {
			Tools.e(e);
			return 0;
		}
	}

	public static void saveAppEndtime(long value) {
		try {
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName+"InnoEndTime", "" + value);
		} catch (Exception ex) {
			Tools.e(ex);
		}
	}

	public static long findAppEndtime() {
		try {
			long AppStarttime=Long.parseLong(Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "InnoEndTime", "0"));
			return AppStarttime;
		} catch (Exception e) {
			Tools.e(e);
		}
		return 0;
	}

	public static void deleteAppEndtime() {
		try {
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName+"InnoEndTime", null);
		} catch (Throwable e) {
			Tools.e(e);
		}
	}

	public static void saveAppRunTime(long value) {
		// A zero run time is never stored.
		if(value==0){
			return;
		}
		try {
			String str=findAppRunTime();
			if(str != null && !str.equals("")){
				if(str.length()>1024*10){
					return;
				}
				str=str+","+value;
			}else{
				str=value+"";
			}
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName+"appRunTime", str);
		}catch (Exception ex){
			Tools.e(ex);
		}
	}

	public static String findAppRunTime() {
		try {
			return Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName+"appRunTime");
		}catch (Exception e){
			Tools.e(e);
			return "";
		}
	}

	public static void deleteAppRunTime() {
		try {
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "appRunTime", null);
		} catch (Exception e) {
			Tools.e(e);
		}
	}

	public static void saveAppTime(long value) {
		try {
			// Keeps a running total rather than a list. For example, a stored 500 plus a value of
			// 200 writes "700".
			long temp=findAppTime();
			long out=(long)(temp+value);
				Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName+"myAppTime", ""+out);
		} catch (Exception ex) {
			Tools.e(ex);
		}
	}

	public static long findAppTime() {
		String str=null;
		try {
			// Any parse failure is logged and falls through to return 0, so the next saveAppTime
			// starts again from the new value.
			str = Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "myAppTime", "0");
			long myAppTime=Long.parseLong(str);
			return myAppTime;
		} catch (Exception ex) {
			Tools.e(ex);
		}
		return 0;
	}

	public static void deleteAppTime() {
		try {
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "myAppTime", null);
		} catch (Exception e) {
			Tools.e(e);
		}
	}

	/**
	 * Unlike the two-argument overload, this one has no length cap and no duplicate check, so the
	 * stored list can grow without limit.
	 */
	public static void saveActivityLife(String activityName) {
		try {
			String str=findActivityLife();
			if(str != null && !str.equals("")){
				str=str+","+activityName;
			}else{
				str=activityName;
			}
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName+"ActivityLife", str);
		}catch (Exception ex){
			Tools.e(ex);
		}
	}

	/**
	 * Holds the name and state of the last entry, so the same pair given twice in a row is stored
	 * only once. It lives only in memory, so it resets when the process restarts.
	 */
	private static String tmp = "";
	public static void saveActivityLife(String activityNameLife,int state) {
		try {
			if(activityNameLife != null){
				// Names longer than 100 characters are dropped. A null name passes through and is
				// written as "null".
				if(activityNameLife.length() >100){
					return;
				}
			}
			// The key is the name with the state joined straight on, for example "Main1".
			if(tmp.equals(activityNameLife+state)){
				return;
			}else{
				tmp=activityNameLife+state;
			}
			String str=findActivityLife();
			// Once the stored list is over 1024 characters, it is deleted and this entry starts a
			// fresh list. Older entries are lost rather than trimmed.
			if(str != null &&str.length() >1024){
				deleteActivityLife();
				str = null;
			}
			// Each entry is written as {name,state,millis}, for example {Main,1,1700000000000}.
			// Entries are then joined with commas, just as the plain names are.
			StringBuilder ac = new StringBuilder();
			ac.append("{");
			ac.append(activityNameLife);
			ac.append(",");
			ac.append(state);
			ac.append(",");
			ac.append(System.currentTimeMillis());
			ac.append("}");
			if(str != null && !str.equals("")){
				str=str+","+ ac.toString();
			}else{
				str= ac.toString();
			}
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName+"ActivityLife", str);
		}catch (Exception ex){
			Tools.e(ex);
		}catch (Throwable t){
			Tools.e(t);
		}
	}

	public static String findActivityLife() {
		try {
			return Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName+"ActivityLife");
		}catch (Exception e){
			Tools.e(e);
		}catch (Throwable t){
			Tools.e(t);
		}
		return "";
	}

	public static void deleteActivityLife() {
		try {
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName+"ActivityLife", null);
		} catch (Exception e) {
			Tools.e(e);
		}
	}

	/**
	 * Returns the stored report count and stores the next one.
	 */
    public static String getReportCount(Context context) {
		// The count starts at 1 when there is no stored value or it cannot be parsed.
		long xaCount=1;
    	try {
			// The counter is read from and written to these three paths together through
			// FileUtils.
			String[] path = new String[]{keyName+"axacountc", keyName+"aacoutc", keyName+"wcoutc"};
			String xaCountStr = FileUtils.readFiles(context, path);
			if(xaCountStr == null || xaCountStr.equals("")){
				xaCount=1;
			}else{
				try {
					xaCount=Long.parseLong(xaCountStr);
				}catch (Exception e){
					xaCount=1;
					Tools.e(e);
				}
			}
			//更新
			FileUtils.writeFiles(context, path, "" + (xaCount + 1));
		}catch (Exception e){
			Tools.e(e);
		}
		return "" + xaCount;
	}

	/**
	 * This is the default app list that getBlackApps returns until setBlackApps stores a list of
	 * its own.
	 */
	private static final String blackApps = "cn.shadowsocks.ow,cn.wq.myandroidtoolsxposed,com.applisto.appcloner,com.bocharov.xposed.fsbi,com.chuangdian.ipjl2,com.cyjh.mobileanjian,com.deruhai.guangzi.noroot2,com.dingweizshou,com.doubee.ig,com.dracrays.fakeloc,com.dracrays.fakelocc,com.example.myxposed,com.fkzhang.qqxposed,com.gmail.heagoo.apkeditor.pro,com.godinsec.godinsec_private_space,com.guopao.luckymoney,com.huihui.multopen,com.huluxia.gametools,com.jbelf.imei,com.jhjjjhjmjgjljkjljgjmjm.supersu,com.leaves.mulopen,com.mcmonjmb.yggb,com.mmnjjhjojljgjojljnjojh.qutoutiao,com.mobileuncle.toolhero,com.nomnmnjhjjjhjh.qutoutiao.denglu.ziyong,com.nomnmnjhjjjhjh.qutoutiao.yaoqingziyong.com,com.nomnmnjhjjjhjh.qutoutiao.zhuce.ziyong,com.phoneinfo.changerpro,com.ruokuai.rktech,com.saurik.substrate,com.scriptelf,com.sigma_rt.totalcontrol,com.smartzone.checkpass,com.soft.apk008,com.soft.apk008Tool,com.soft.apk008v,com.soft.controllers,com.sollyu.xposed.hook.model,com.sollyu.xposed.hook.model.dev,com.stardust.scriptdroid,com.tandy.android.mockwxlocation,com.topjohnwu.magisk,com.touchsprite.android,com.txy.anywhere,com.txy.anywhere.clone,com.virtualdroid.gps,com.virtualdroid.kit,com.virtualdroid.loc,com.virtualdroid.txl,com.virtualdroid.wxg,com.virtualdroid.wzs,com.wifi99.android.locationcheater,com.xxAssistant,com.zhima.bianjibao,de.robv.android.xposed.installer,in.zhaoj.shadowsocksr,net.anylocation,net.anylocation.ultra,pro.burgerz.wsm.manager,top.a1024bytes.mockloc.ca.pro,xiake.xserv";

	/**
	 * 黑名单
	 */

	public static void setBlackApps(String v) {
		Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaBlackApps", v);
	}

	public static String getBlackApps() {
		return Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaBlackApps", blackApps);
	}

	public static void setBlackVersion(String v) {
		Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaBlackVersion", v);
	}

	/**
	 * "-1" is returned when no version has been stored.
	 */
	public static String getBlackVersion() {
		return Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaBlackVersion", "-1");
	}

	public static void setBlackUp(String v) {
		Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaBlackUp", v);
	}

	public static Map<String, Boolean> getBlackUp() {
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		// The stored string is comma-separated, and each piece becomes a key mapped to true. With
		// nothing stored, "".split(",") gives one empty string, so the map holds a single "" key.
		String[] blackUp = Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaBlackUp", "").split(",");
		for (String v : blackUp) {
			map.put(v, true);
		}
		return map;
	}

	public static void setBlackUpVersion(String v) {
		Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaBlackUpVersion", v);
	}

	public static String getBlackUpVersion() {
		return Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaBlackUpVersion", "-1");
	}

    /** action */
    public static void setAction(Map<String, String> map) {
        // Reads the whole stored list, adds the new map and writes the whole list back as JSON.
        List<Map<String, String>> ac = getAction();
        if (ac == null) {
            ac = new ArrayList<>();
        }
        ac.add(map);
        String json_action_uploade_singleAry = JsonUtil.obj2json(ac);
        Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaAction", json_action_uploade_singleAry);
    }

    public static void setAction(List<Map<String, String>> maps) {
        List<Map<String, String>> ac = getAction();
        if (ac == null) {
            ac = new ArrayList<>();
        }
        ac.addAll(maps);
        String json_action_uploade_singleAry = JsonUtil.obj2json(ac);
        Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaAction", json_action_uploade_singleAry);
    }

    public static List<Map<String, String>> getAction() {
        // The stored value is a JSON array of string maps.
        String json_action_uploade_singleAry = Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaAction", null);
        if (json_action_uploade_singleAry == null || json_action_uploade_singleAry.length() == 0) {
            return new ArrayList<>();
        }
        // The array is wrapped in an object under "detailList" so that CommonJSONParser, which
        // returns a map, can parse it. The list is then taken back out with an unchecked cast.
        Map<String, Object> ac = CommonJSONParser.parse("{\"detailList\":" + json_action_uploade_singleAry + "}");
        return (List<Map<String, String>>) ac.get("detailList");
    }

    public static void deleteAction() {
        Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaAction", null);
    }

    /** param */
    public static void setParam(String param) {
        try {
            // Null or empty params are ignored.
            if (param !=null && !"".equals(param)) {
                String s = getParam();
                String p = "";
                // The params are joined with the ASCII group separator rather than a comma, so a
                // param may itself contain commas.
                String split = "\u001d";
                if (s != null && !s.equals("")) {
                    p = s + split + param;
                } else {
                    p = param;
                }
                Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaParam", p);
            }
        } catch (Exception e) {
            Tools.e(e);
        }
    }

    public static String getParam() {
        try {
            return Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaParam", "");
        } catch (Exception e) {
            Tools.e(e);
            return null;
        }
    }

    public static void deleteParam() {
        // This clears the key by writing "" rather than null. getParam then reads back "".
        Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaParam", "");
    }

    /** ec */
    public static void setEc(String ec) {
        try {
            Map<String, Object> ecmap = getEcMap();
			// Keeps a count for each key. For example, a key stored as 2 becomes 3, and an unseen
			// key starts at 1.
			if (ecmap.get(ec) != null) {
				int count = Integer.parseInt(ecmap.get(ec).toString()) + 1;
                ecmap.put(ec, count);
			}else{
                ecmap.put(ec, 1);
            }
            Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaEc", CommonJSONParser.MapToJson(ecmap));
        } catch (Exception e) {
            Tools.e(e);
        }
    }

	public static void setEc(Map<String,Object> map) {
		try {
			Map<String, Object> ecmap = getEcMap();
			Set<String> keys = map.keySet();
			for (String k : keys) {
				if (ecmap.get(k) != null) {
					// Both the stored and the incoming values are parsed as ints and added. A
					// value that cannot be parsed aborts the whole merge, and nothing is written.
					int count = Integer.parseInt(ecmap.get(k).toString()) + Integer.parseInt(map.get(k).toString());
					ecmap.put(k, count);
				}else{
					ecmap.put(k, map.get(k));
				}
			}
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaEc", CommonJSONParser.MapToJson(ecmap));
		} catch (Exception e) {
			Tools.e(e);
		}
	}

    public static Map<String, Object> getEcMap() {
        try {
			// A null parse result, or any failure, gives an empty map, so callers can always add
			// to it.
			Map<String, Object> ecmap = CommonJSONParser.parse(Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaEc", ""));
			if (ecmap == null) {
				ecmap = new HashMap<>();
			}
			return ecmap;
        } catch (Exception e) {
            Tools.e(e);
			return new HashMap<>();
        }
    }

	public static String getEc() {
		try {
			Map<String, Object> ecmap = CommonJSONParser.parse(Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaEc", ""));
			if (ecmap == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			int i=0;
			sb.append("");
			// Builds "k1,v1&k2,v2" with no trailing "&", in the order the parser's map gives the
			// keys.
			for (String k : ecmap.keySet()) {
				sb.append(k);
				sb.append(",");
				sb.append(ecmap.get(k));
				i++;
				if (i != ecmap.size()) {
					sb.append("&");
				}
			}
			return sb.toString();
		} catch (Exception e) {
			Tools.e(e);
			return null;
		}
	}

    public static void deleteEc() {
        Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaEc", "");
    }

    /** et */
    public static void setEt(String key, long time) {
        try {
            Map<String, Object> ecmap = getEtMap();
			// Keeps a list of times for each key, joined with "|". For example, 100 followed by
			// 200 gives "100|200".
			if (ecmap.get(key) != null) {
				ecmap.put(key, ecmap.get(key).toString() + "|" + time);
			}else{
                ecmap.put(key,"" + time);
            }
            Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaEt", CommonJSONParser.MapToJson(ecmap));
        } catch (Exception e) {
            Tools.e(e);
        }
    }

	public static void setEt(Map<String,Object> map) {
		try {
			Map<String, Object> ecmap = getEtMap();
			Set<String> keys = map.keySet();
			for (String k : keys) {
				if (ecmap.get(k) != null) {
					// Incoming values are joined onto existing ones as text, unlike setEc, which
					// adds them as numbers.
					ecmap.put(k, ecmap.get(k).toString() + "|" + map.get(k).toString());
				}else{
					ecmap.put(k, map.get(k));
				}
			}
			Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaEt", CommonJSONParser.MapToJson(ecmap));
		} catch (Exception e) {
			Tools.e(e);
		}
	}

    public static Map<String, Object> getEtMap() {
        try {
			Map<String, Object> ecmap = CommonJSONParser.parse(Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaEt", ""));
			if (ecmap == null) {
				ecmap = new HashMap<>();
			}
			return ecmap;
        } catch (Exception e) {
            Tools.e(e);
			return new HashMap<>();
        }
    }

	/**
	 * Builds the same "key,value&..." form as getEc, but here the values are the "|"-joined time
	 * lists.
	 */
	public static String getEt() {
		try {
			Map<String, Object> ecmap = CommonJSONParser.parse(Tools.getSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaEt", ""));
			if (ecmap == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			int i=0;
			sb.append("");
			for (String k : ecmap.keySet()) {
				sb.append(k);
				sb.append(",");
				sb.append(ecmap.get(k));
				i++;
				if (i != ecmap.size()) {
					sb.append("&");
				}
			}
			return sb.toString();
		} catch (Exception e) {
			Tools.e(e);
			return null;
		}
	}

    public static void deleteEt() {
        Tools.setSharedPreferencesData(InnoMainImpl.getContext(), keyName + "brinotiaEt", "");
    }

}
