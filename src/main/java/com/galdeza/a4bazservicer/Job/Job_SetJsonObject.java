/*
 * Turns one job object from a server reply into a Job. Each known key is copied only when present,
 * so absent keys leave the Job's defaults. Most values are read as strings, while "PriceStatus" is
 * read as a boolean. "status_list" becomes a list of StatuseJobActive entries headed by a fixed
 * placeholder entry. FactorsWithoutPayment calls this for every element of its "jobs" array.
 */
package com.galdeza.a4bazservicer.Job;

import com.galdeza.a4bazservicer.B_Functions.Api.Job;
import com.galdeza.a4bazservicer.B_Functions.Api.StatuseJobActive;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Job_SetJsonObject {
    /**
     * Any JSONException stops the copying at that key, for example a PriceStatus that is not a
     * boolean or a status entry without "id" or "name". Fields set before that key are kept, and
     * the partly filled Job is still returned, so a non-null input always yields a Job.
     */
    public static Job SetJsonObject(JSONObject jsonObject){
        Job job = new Job();
        try{
            if(jsonObject.has("ticketid")){//شماره تیکت
                job.setTicketid(jsonObject.getString("ticketid"));
            }
            if(jsonObject.has("name")){//اسم
                job.setName(jsonObject.getString("name"));
            }
            if(jsonObject.has("family")){//فامیلی
                job.setFamily(jsonObject.getString("family"));
            }
            if(jsonObject.has("cellphone")){//موبایل
                job.setCellphone(jsonObject.getString("cellphone"));
            }
            if(jsonObject.has("catid")){//id سرویس
                job.setCatid(jsonObject.getString("catid"));
            }
            if(jsonObject.has("catname")){//نام سرویس
                job.setCatname(jsonObject.getString("catname"));
            }
            if(jsonObject.has("subcatid")){//idزیر شاخه
                job.setSubcatid(jsonObject.getString("subcatid"));
            }
            if(jsonObject.has("subcatname")){//نام زیر شاخه
                job.setSubcatname(jsonObject.getString("subcatname"));
            }
            if(jsonObject.has("days")){//تاریخ شمسی
                job.setDays(jsonObject.getString("days"));
            }
            if(jsonObject.has("hoursid")){//id ساعت
                job.setHoursid(jsonObject.getString("hoursid"));
            }
            if(jsonObject.has("hoursname")){//بازه زمانی
                job.setHoursname(jsonObject.getString("hoursname"));
            }
            if(jsonObject.has("address")){//آدرس
                job.setAddress(jsonObject.getString("address"));
            }
            if(jsonObject.has("ts")){
                job.setTs(jsonObject.getString("ts"));
            }
            if(jsonObject.has("currentstatus")){//وضعیت فعلی
                job.setCurrentstatus(jsonObject.getString("currentstatus"));
            }
            if(jsonObject.has("currentstatusid")){//idوضعیت فعلی
                job.setCurrentStatusId(jsonObject.getString("currentstatusid"));
            }
            if(jsonObject.has("price")){//قیمت
                job.setPrice(jsonObject.getString("price"));
            }
            // getBoolean accepts a boolean or the text true or false; any other value throws and
            // ends the mapping here.
            if(jsonObject.has("PriceStatus")){//آیا نسبت به هزینه آن توافق دارد
                job.setPriceStatus(jsonObject.getBoolean("PriceStatus"));
            }
            if(jsonObject.has("device")){//نوع دستگاه
                job.setDevice(jsonObject.getString("device"));
            }
            if(jsonObject.has("telephone")){//تلفن خانه
                job.setTelephone(jsonObject.getString("telephone"));
            }
            if(jsonObject.has("transPortationCost")){//ایاب و ذهاب
                job.setTransPortationCost(jsonObject.getString("transPortationCost"));
            }
            if(jsonObject.has("lat")){//عرض جغرافیایی
                job.setLat(jsonObject.getString("lat"));
            }
            // The server key "lan" is stored through setLng.
            if(jsonObject.has("lan")){//طول جغرافیایی
                job.setLng(jsonObject.getString("lan"));
            }
            if(jsonObject.has("percent")){
                job.setPercent(jsonObject.getString("percent"));//درصد سهم فنی
            }
            if(jsonObject.has("percent_title")){
                job.setPercent_title(jsonObject.getString("percent_title"));//عنوان درصد سهم فنی
            }
            if(jsonObject.has("payable")){
                job.setPayable(jsonObject.getString("payable"));
            }
            // The placeholder with id "1000" always sits at index 0, so the server's statuses
            // start at index 1. With an empty array the list holds only the placeholder.
            if(jsonObject.has("status_list")){
                StatuseJobActive statuse = new StatuseJobActive();
                ArrayList<StatuseJobActive> arrayList_statuse = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("status_list");
                statuse = new StatuseJobActive();
                statuse.setId("1000");
                statuse.setName("انتخاب نمایید...");
                arrayList_statuse.add(statuse);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        statuse = new StatuseJobActive();
                        statuse.setId(object.getString("id"));
                        statuse.setName(object.getString("name"));
                        arrayList_statuse.add(statuse);
                    }
                }
                // The list is attached only after every entry has parsed, so a failing entry
                // leaves the Job without a status list.
                job.setArrayList_jobStatus(arrayList_statuse);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return job;
    }
}
