/*
 * Keeps a list of UserRecord usage entries in user_data/user_data_record_cache.json under the
 * app's external files directory. readJson loads a file as one string; both createJson overloads
 * read the stored list, merge new records into it and rewrite the whole file with Gson. Two
 * records count as one entry when uid, datetime, cv, type and setting all match: a match has its
 * value added to, otherwise the record is appended. The single-record overload can instead add one
 * per call, and the list overload, fed by HttpUtils.saveUserData, stamps every record with the
 * current push time.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.bean.UserRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

/**
 * json文件读取     json文件写入
 * <p>
 */
public class JsonFileUtils {


    /**
     * 读取user_data目录下的json文件
     *
     * @param fileName 传入文件名
     * @return 文件内容
     */
    public static String readJson(Context context, String fileName) {
        // getExternalFilesDir(null) returns null when external storage is unavailable, and the
        // call on it then throws before the try block.
        String path = context.getExternalFilesDir(null).getPath() + "/user_data/";

        StringBuilder stringBuilder = new StringBuilder();
        String jsonPath = path + fileName;
        File file = new File(jsonPath);
        try {
            FileInputStream fin = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fin, StandardCharsets.UTF_8);
            BufferedReader bf = new BufferedReader(inputStreamReader);
            // 最好在将字节流转换为字符流的时候 进行转码
            String line;
            // Line breaks are dropped; the Gson output written by createJson is on one line, so it
            // reads back whole.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }

            fin.close();
        } catch (Exception e) {
            // Any failure, including a missing file, is printed and the text read so far is
            // returned, an empty string if nothing was read.
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }


     //传入UserRecord，判断是否已存在UID、datetime、cv、type、settings相同数据 存在，则拿出现有数据。 新增value，新增bengin和end到usetime
     // 不存在，则新增这条数据
     // 将新增的数据更新到文件
     //oneUserRecord 新添加的值。 nowFlag 是否是新点击的 这样可以加1， needTimeDetail 未使用
    public static void createJson(Context context, UserRecord oneUserRecord, boolean nowFlag, boolean needTimeDetail) {
        // If the file has to be created, the new record is the only entry and the list starts
        // fresh.
        ArrayList<UserRecord> list1 = new ArrayList<>();
        String path = context.getExternalFilesDir(null).getPath() + "/user_data/";

        File file1 = new File(path);
        if (!file1.exists()) {
            file1.mkdirs();
        }

        File file = new File(path + "user_data_record_cache.json");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (oneUserRecord != null) {
                list1.add(oneUserRecord);
            }
        } else {
            String fj_app_miji_data = JsonFileUtils.readJson(context, "user_data_record_cache.json");
            // An empty or unparsable file is handled by the null or empty check below, which
            // stores only the new record.
            JSONArray array = JSON.parseArray(fj_app_miji_data);

            //有值
            boolean flag = false;

            if (array != null && !array.isEmpty()) {
                for (Object obj : array) {
                    UserRecord userRecord = JSONObject.parseObject(obj.toString(), UserRecord.class);

                    // With nowFlag a match just gains one, ignoring the new record's value and
                    // usetime, e.g. "5" becomes "6"; without it the parsed value is added and the
                    // usetime entries appended, e.g. "5" plus "3" becomes "8".
                    if (nowFlag) {
                        //判断是否已存在 UID、datetime、cv、type、settings相同数据 存在，则拿出现有数据。 新增value
                        if (userRecord.getUid().equals(oneUserRecord.getUid())
                                && userRecord.getDatetime().equals(oneUserRecord.getDatetime())
                                && userRecord.getCv().equals(oneUserRecord.getCv())
                                && userRecord.getType().equals(oneUserRecord.getType())
                                && userRecord.getSetting().equals(oneUserRecord.getSetting())
                        ) {
                            String vaule = userRecord.getValue();
                            int i = Integer.parseInt(vaule);
                            i++;
                            userRecord.setValue("" + i);
                            flag = true;
                        }
                    } else {
                        //判断是否已存在 UID、datetime、cv、type、settings相同数据 存在，则拿出现有数据。 新增value，新增bengin和end到usetime
                        if (userRecord.getUid().equals(oneUserRecord.getUid())
                                && userRecord.getDatetime().equals(oneUserRecord.getDatetime())
                                && userRecord.getCv().equals(oneUserRecord.getCv())
                                && userRecord.getType().equals(oneUserRecord.getType())
                                && userRecord.getSetting().equals(oneUserRecord.getSetting())
                        ) {
                            String vaule = userRecord.getValue();
                            int i = Integer.parseInt(vaule);
                            i += Integer.parseInt(oneUserRecord.getValue());
                            userRecord.setValue("" + i);
                            flag = true;
                            //新增usetime
                            if (oneUserRecord.getUsetime() != null && !oneUserRecord.getUsetime().isEmpty()) {
                                ArrayList<UserRecord.UserTime> usetime = userRecord.getUsetime();
                                if (usetime == null) {
                                    usetime = new ArrayList<>();
                                }

                                usetime.addAll(oneUserRecord.getUsetime());
                                userRecord.setUsetime(usetime);
                            }
                        }
                    }

                    // Every stored record is kept, matched or not, so entries are only updated or
                    // added, never removed.
                    list1.add(userRecord);
                }

                // flag is set if any stored record matched; if several matched, each was updated.
                if (!flag) {
                    if (oneUserRecord != null) {
                        list1.add(oneUserRecord);
                    }
                }
            } else {
                //文件中没有值
                if (oneUserRecord != null) {
                    list1.add(oneUserRecord);
                }
            }
        }

        Gson gson = new Gson();

        try {
            // Opening with append false overwrites the file, so each call rewrites the full merged
            // list.
            FileOutputStream fos = new FileOutputStream(file, false);
            fos.write(gson.toJson(list1).getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Printed only when LogU logging has been enabled.
        LogU.Ld("AAAAAAAAAAAAAAAAAXXXXXXXXXXXXXXWWW", "ARRAY1111:" + gson.toJson(list1));
    }
 // 判断是否已存在UID、datetime、cv、type、settings相同数据 存在，则拿出现有数据。 新增value，新增bengin和end到usetime
    // 不存在，则新增这条数据
    // 将新增的数据更新到文件
    //保留UID、datetime、cv、type、settings 合并value, 合并usetim
    public static void createJson(Context context, ArrayList<UserRecord> list) {
       // Stored records are restamped with the current time before merging, so every entry in the
       // file carries the time of the last write.
       ArrayList<UserRecord> list1 = new ArrayList<>();
        String path = context.getExternalFilesDir(null).getPath() + "/user_data/";

        File file1 = new File(path);
        if (!file1.exists()) {
            file1.mkdirs();
        }

        File file = new File(path + "user_data_record_cache.json");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String fj_app_miji_data = JsonFileUtils.readJson(context, "user_data_record_cache.json");
            JSONArray array = JSON.parseArray(fj_app_miji_data);
            if (array != null && !array.isEmpty()) {
                for (Object obj : array) {
                    UserRecord userRecord = JSONObject.parseObject(obj.toString(), UserRecord.class);

                    userRecord.setPush_stamp(TimerUtil.getSecondTimestampTwo(new Date() ));

                    list1.add(userRecord);
                }
            }
        }

        //循环list此过来的数据，循环list1以前的，在list1中找,是否有，是，则合并。 //无则直接add进去
        for (int i = 0; i <list.size(); i++) {
            UserRecord oneUserRecord = list.get(i);
            oneUserRecord.setPush_stamp(TimerUtil.getSecondTimestampTwo(new Date() ));

            boolean isFindFlag = false;
            int list1Index = 0;
            for (int j = 0; j < list1.size(); j++) {
                if(list1.get(j).getUid().equals(oneUserRecord.getUid())
                        && list1.get(j).getDatetime().equals(oneUserRecord.getDatetime())
                        && list1.get(j).getCv().equals(oneUserRecord.getCv())
                        && list1.get(j).getType().equals(oneUserRecord.getType())
                        && list1.get(j).getSetting().equals(oneUserRecord.getSetting())
                ){
                    isFindFlag = true;
                    list1Index = j;
                    break;
                }
            }

            if(isFindFlag){
                //直接合并
                UserRecord oneUserRecord2 =  list1.get(list1Index);
                String value = oneUserRecord2.getValue();
                int i1 = Integer.parseInt(value);
                i1 += Integer.parseInt(oneUserRecord.getValue());
                oneUserRecord2.setValue("" + i1);

                //合并时间
                ArrayList<UserRecord.UserTime> usetime = oneUserRecord2.getUsetime();
                if(usetime == null){
                    usetime = new ArrayList<>();
                }
                // Incoming records must carry a non-null usetime, since addAll of null throws;
                // saveUserData always sets one.
                usetime.addAll(oneUserRecord.getUsetime());
                oneUserRecord2.setUsetime(usetime);
            }else{
                //直接add
                list1.add(oneUserRecord);
            }
        }

        Gson gson = new Gson();

        try {
            FileOutputStream fos = new FileOutputStream(file, false);
            fos.write(gson.toJson(list1).getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogU.Ld("AAAAAAAAAAAAAAAAAXXXXXXXXXXXXXXWWW", "ARRAY2222:" + gson.toJson(list1));
    }



}
