package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.GlobalValue;
import com.galdeza.a4bazservicer.B_Functions.Api.Job;
import com.galdeza.a4bazservicer.B_Functions.Api.StatuseJobActive;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.Camera.B_CameraAction;
import com.galdeza.a4bazservicer.GoogleMap.RoutingByGoogleMap_2;
import com.galdeza.a4bazservicer.Job.JobActive;
import com.galdeza.a4bazservicer.Job.JobCommentList;
import com.galdeza.a4bazservicer.Job.ViewImageUploaded;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

// کلاس اداپتور ریسایکلر ویو که مشخصات هر کار فعال را نمایش میدهد و امکان ثبت یا مشاهده نظر برای کار را فراهم میکند

public class Adapter_jobActive extends RecyclerView.Adapter<Adapter_jobActive.ViewHolder> {
    private ArrayList<Job> arrayList=new ArrayList<>();
    ActionOnClick actionOnClick;
    /**
     * Overwritten on every bind, so this holds the holder of the row bound most recently, not
     * necessarily a row that is on screen.
     */
    public ViewHolder viewHolder_; // آخرین نمایه استفاده شده
    ArrayList<String> listStatusID=new ArrayList<>();
    Activity activity;
    static  Adapter_ServicesOfFactorList adapter_servicesOfFactorList;

    public Adapter_jobActive(Activity activity ,ArrayList<Job> arrayList ,ActionOnClick actionOnClick) {// کوستراکتور کلاس
        this.activity=activity;
        this.arrayList=arrayList;
        this.actionOnClick=actionOnClick;
    }
    @Override
    public Adapter_jobActive.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // در این ورد ساخت نمایه اصلی که گروهی از کامپوننت ها با هم ست شدند تا در همه ردیف ها نمایش داده شوند
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_for_job_active_list, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Assigned before anything else, so the reference is updated even if a later line of this
        // bind throws.
        viewHolder_=viewHolder;
        // این متد هر بار که یک ردیف نمایش داده میشود اجرا میشود
        viewHolder.TextView_ticetId.setText(arrayList.get(position).getTicketid());    viewHolder.TextView_name.setText(activity.getString(R.string.job_name)+"   "+arrayList.get(position).getName()+" "+arrayList.get(position).getFamily());
        viewHolder.TextView_cat.setText(activity.getString(R.string.job_cat)+"   "+arrayList.get(position).getCatname());
        viewHolder.TextView_device.setText(activity.getString(R.string.job_device)+"   "+arrayList.get(position).getDevice());
        viewHolder.TextView_subCat.setText(activity.getString(R.string.job_subCat)+"   "+arrayList.get(position).getSubcatname());
        viewHolder.TextView_day.setText(activity.getString(R.string.job_day)+"   "+arrayList.get(position).getDays());
        viewHolder.TextView_hours.setText(activity.getString(R.string.job_hourse)+"   "+arrayList.get(position).getHoursname());
        viewHolder.TextView_telephone.setText(activity.getString(R.string.job_tel)+"   "+arrayList.get(position).getTelephone());
        viewHolder.TextView_mobile.setText(activity.getString(R.string.job_mobile)+"   "+arrayList.get(position).getCellphone());
        viewHolder.TextView_address.setText(activity.getString(R.string.job_address)+"   "+arrayList.get(position).getAddress());
        viewHolder.TextView_ts.setText(activity.getString(R.string.job_ts)+"   "+arrayList.get(position).getTs());
        viewHolder.TextView_status.setText(arrayList.get(position).getCurrentstatus());
        String transPortationCost= GlobalValue.setPrice(activity,arrayList.get(position).getTransPortationCost());
        viewHolder.TextView_transPortaionCost.setText(activity.getString(R.string.job_transPortationCost)+"   "+transPortationCost);// هزینه رفت و آمد

        // Lat arrives as text. An empty value or the literal "null" counts as no location, so
        // getLat() must not return Java null or this line throws.
        if(arrayList.get(position).getLat().equals("") || arrayList.get(position).getLat().equals("null")){
            viewHolder.ImageView_location_btn.setVisibility(View.GONE);
        } else {
            viewHolder.ImageView_location_btn.setVisibility(View.VISIBLE);
        }

        viewHolder.TextView_price.setText(activity.getString(R.string.job_price)+"   "+GlobalValue.setPrice(activity,arrayList.get(position).getPrice()));
        viewHolder.TextView_percent.setText(activity.getString(R.string.job_percent)+" "+arrayList.get(position).getPercent_title()+" و "+ activity.getString(R.string.sahmeServiceMan) +" "+arrayList.get(position).getPercent()+" %");// درصد سهم سرویس کار

        // Both branches set every view because holders are recycled. Without the else branch, a
        // recycled row would keep the visibility left by a status-8 job.
        if (arrayList.get(position).getCurrentStatusId().equals(activity.getString(R.string.tiket_status_id_8))) {// در این وضعیت تغییر وضعیت کار و افزودن اقلام فاکتور امکان پذیر نیست
            viewHolder.TextView_update_btn.setVisibility(View.GONE);
            viewHolder.Spinner_changeStatus.setVisibility(View.GONE);
            viewHolder.TextView_onlinePayment.setVisibility(View.VISIBLE);// دکمه پرداخت اینترنتی نمایش داده میشود
            viewHolder.LinearLayout_add_item_factor_btn.setVisibility(View.GONE);// امکان افزدون خدمات و محصولات و فناوری ها نمی باشد
            viewHolder.LinearLayout_add_item_product_btn.setVisibility(View.GONE);
        }else {
            viewHolder.TextView_update_btn.setVisibility(View.VISIBLE);
            viewHolder.Spinner_changeStatus.setVisibility(View.VISIBLE);
            viewHolder.TextView_onlinePayment.setVisibility(View.GONE);
            viewHolder.LinearLayout_add_item_factor_btn.setVisibility(View.VISIBLE);
            viewHolder.LinearLayout_add_item_product_btn.setVisibility(View.VISIBLE);
        }
        // Same recycling rule: the customer payment notice must be hidden explicitly for every
        // status other than 6.
        if (arrayList.get(position).getCurrentStatusId().equals(activity.getString(R.string.tiket_status_id_6))) { // بررسی وضعیت پرداخت تراکنش برای این کار
            viewHolder.TextView_onlinePaymentByCustomer.setVisibility(View.VISIBLE);
        }else {
            viewHolder.TextView_onlinePaymentByCustomer.setVisibility(View.GONE);
        }
        // A new adapter is built on every bind. A Spinner reports its initial selection through
        // onItemSelected once it is laid out, so binding a row can by itself set the row's statusJob
        // to its first status id.
        AddItem_Spinner_changeStatus(viewHolder.Spinner_changeStatus,arrayList.get(position).getArrayList_jobStatus());// پر کردن اسپینر با لیست وضعیت های قابل انتخاب برای کار
        // All listeners below capture the bind-time position. If the list changes without a
        // rebind, they act on whatever job is now at that index.
        viewHolder.Spinner_changeStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // The index i is valid here only because the spinner was filled from this same
                // list in the same order.
                viewHolder.statusJob= arrayList.get(position).getArrayList_jobStatus().get(i).getId();// شناسه وضعیت جدید انتخاب شده در اسپینر
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {    }
        });
        viewHolder.TextView_telephone.setOnLongClickListener(new View.OnLongClickListener() {// تماس با تلفن مشتری با لمس طولانی
            @Override
            public boolean onLongClick(View view) {
                // Dials only when there is a number that is not empty and not the text "null". The
                // long click is consumed either way.
                if(!arrayList.get(position).getTelephone().equals("") && !arrayList.get(position).getTelephone().equals("null")) {
                    // ACTION_DIAL only opens the dialer with the number filled in. It does not
                    // place the call itself.
                    Intent Tell = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + arrayList.get(position).getTelephone()));
                    activity.startActivity(Tell);
                }
                return true;
            }
        });
        viewHolder.TextView_mobile.setOnLongClickListener(new View.OnLongClickListener() {// تماس با موبایل مشتری با لمس طولانی
            @Override
            public boolean onLongClick(View view) {
                if(!arrayList.get(position).getCellphone().equals("") && !arrayList.get(position).getCellphone().equals("null")) {
                    Intent Tell = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + arrayList.get(position).getCellphone()));
                    activity.startActivity(Tell);
                }
                return true;
            }
        });

        // Status changes need a long press, not a tap, and each press vibrates first.
        viewHolder.TextView_update_btn.setOnLongClickListener(new View.OnLongClickListener() {// ثبت وضعیت جدید برای کار با لمس طولانی
            @Override
            public boolean onLongClick(View view) {
                GlobalValue.Vibre(activity);
               // "1000", or no selection reported by this row's spinner (an empty status list), is
               // treated as no new status chosen. Any other value is sent on.
               if (viewHolder.statusJob.equals("1000") || viewHolder.statusJob.equals("")){// در صورتی که وضعیت جدیدی انتخاب نشده باشد امکان ارسال وجود ندارد
                   SetMessage(activity.getString(R.string.error),activity.getString(R.string.doNotSelectedNewStatus));
               }else {
                   // The delivery date is always sent empty from this screen.
                   actionOnClick.CallWebService_updateStatus(position,viewHolder.statusJob,"");// متد ارسال وضعیت جدید
               }
                return true;
            }
        });
        viewHolder.TextView_onlinePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalValue.PaymentOnline(activity,arrayList.get(position).getTicketid(),"1");  // پرداخت اینترنتی کار
            }
        });
        viewHolder.LinearLayout_note_insert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionOnClick.ShowInsertNoteView(position);// نمایش نمایه ثبت نظر برای این کار
            }
        });
        viewHolder.LinearLayout_note_view_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, JobCommentList.class);// مشاهده لیست نظرات ثبت شده برای این کار
                intent.putExtra("tiketId",arrayList.get(position).getTicketid());
                activity.startActivity(intent);
            }
        });
        viewHolder.LinearLayout_add_item_factor_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionOnClick.CallWebService_getServiceList(position);// دریافت لیست خدمات برای انتخاب و ثبت برای این کار
            }
        });
        viewHolder.LinearLayout_add_item_product_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Two separate requests for the same row, products first, then technologies,
                    // both with an empty query.
                    actionOnClick.CallWebService_getProduct(position,activity.getString(R.string.webServices_factorItem_action_getProduct),"");
                    actionOnClick.CallWebService_getProduct(position,activity.getString(R.string.webServices_factorItem_action_getTechnology),"");// دریافت لیست محصولات و فناوری ها

            }
        });
        viewHolder.LinearLayout_add_camera_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The ticket id is stored in the static before RunCamera is called, so it
                    // already names this row when the camera starts. Any failure is only printed
                    // and leaves the static set.
                    JobActive.tiketidForUploadImage=arrayList.get(position).getTicketid(); // اجرای دوربین برای گرفتن تصویر برای این کار
                    B_CameraAction cameraAction = new B_CameraAction(activity);
                    cameraAction.RunCamera(arrayList.get(position).getTicketid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        viewHolder.LinearLayout_view_camera_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, ViewImageUploaded.class);
                intent.putExtra("tiketId",arrayList.get(position).getTicketid());
                // Starts the image viewer as a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        viewHolder.ImageView_location_btn.setOnClickListener(new View.OnClickListener() {// نمایش مسیر از مکان فعلی تا موقعیت کار

            @Override
            public void onClick(View view) {
                Intent intent =new Intent(activity, RoutingByGoogleMap_2.class);
                // Coordinates are passed on as the same strings received for the job, with no
                // parsing here.
                intent.putExtra("lat",arrayList.get(position).getLat());
                intent.putExtra("lng",arrayList.get(position).getLng());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Spinner entries follow the order of the status list. An empty list gives an empty spinner,
     * and then the row's statusJob stays empty.
     */
    private void AddItem_Spinner_changeStatus(Spinner spinner, ArrayList<StatuseJobActive> arrayList_jobStatuses) { // نمایش لیست وضعیت های قابل انتخاب برای هر کار در اسپینر
        ArrayList<String> list = new ArrayList<String>();
        list.clear();
        for (int i = 0; i < arrayList_jobStatuses.size(); i++) {
            list.add(arrayList_jobStatuses.get(i).getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,R.layout.sppiner_design_text, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }
    private void SetMessage(String title,String Mess){// نمایش پیام با عنوان و متن دلخواه
        B_AlertDialogManager.showSweatAlertMessage(activity,title,Mess,activity.getString(R.string.bashe));
    }
    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     * onCreateViewHolder ignores the type and always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {return position;}
    /**
     * Implemented by the hosting screen. Every method receives the adapter position of the row,
     * which the screen uses to find the job.
     */
    public interface ActionOnClick { // دستوراتی که بین آداپتور و نمایه لینک می باشند
        void CallWebService_updateStatus(int position,String newStatusId,String deliveryDate);
        void ShowInsertNoteView(int position);
        void CallWebService_getServiceList(int position);
        void CallWebService_getProduct(int position, String action, String query);
    }

    // کلاس داخلی برای نگهداری کامپوننت های یک ردیف
    public static class ViewHolder extends RecyclerView.ViewHolder {
       private TextView TextView_error,TextView_update_btn,TextView_ticetId,TextView_name,TextView_cat,TextView_device,TextView_subCat,TextView_day,TextView_hours,TextView_telephone,TextView_mobile,TextView_address,TextView_ts,TextView_status,TextView_transPortaionCost,TextView_onlinePayment,TextView_onlinePaymentByCustomer,TextView_percent;
        public TextView TextView_price;
        LinearLayout LinearLayout_add_camera_pic,LinearLayout_view_camera_pic,LinearLayout_note_view_btn,LinearLayout_note_insert_btn,LinearLayout_add_item_factor_btn,LinearLayout_add_item_product_btn;
        Spinner Spinner_changeStatus;
        ProgressBar ProgressBar_loding;
        ImageView ImageView_location_btn;
        /**
         * The status id this row's spinner reported last; the row's update button sends it.
         */
        String statusJob="";
        /**
         * Looks up every row view once, so bind only sets text, visibility and listeners.
         */
        public ViewHolder(View itemView) {
                 super(itemView);
            TextView_ticetId=itemView.findViewById(R.id.TextView_ticetId);
            TextView_name=itemView.findViewById(R.id.TextView_name);
            TextView_cat=itemView.findViewById(R.id.TextView_cat);
            TextView_device=itemView.findViewById(R.id.TextView_device);
            TextView_subCat=itemView.findViewById(R.id.TextView_subCat);
            TextView_day=itemView.findViewById(R.id.TextView_day);
            TextView_hours=itemView.findViewById(R.id.TextView_hours);
            TextView_telephone=itemView.findViewById(R.id.TextView_telephone);
            TextView_mobile=itemView.findViewById(R.id.TextView_mobile);
            TextView_address=itemView.findViewById(R.id.TextView_address);
            TextView_ts=itemView.findViewById(R.id.TextView_ts);
            TextView_status=itemView.findViewById(R.id.TextView_status);
            TextView_transPortaionCost=itemView.findViewById(R.id.TextView_transPortaionCost);
            TextView_price=itemView.findViewById(R.id.TextView_price);
            TextView_percent=itemView.findViewById(R.id.TextView_percent);
            TextView_update_btn=itemView.findViewById(R.id.TextView_update_btn);
            TextView_error=itemView.findViewById(R.id.TextView_error);
            TextView_onlinePayment=itemView.findViewById(R.id.TextView_onlinePayment);
            TextView_onlinePaymentByCustomer=itemView.findViewById(R.id.TextView_onlinePaymentByCustomer);
            Spinner_changeStatus=itemView.findViewById(R.id.Spinner_changeStatus);
            ProgressBar_loding=itemView.findViewById(R.id.ProgressBar_loding);
            LinearLayout_note_view_btn=itemView.findViewById(R.id.LinearLayout_note_view_btn);
            LinearLayout_note_insert_btn=itemView.findViewById(R.id.LinearLayout_note_insert_btn);
            LinearLayout_add_item_factor_btn=itemView.findViewById(R.id.LinearLayout_add_item_factor_btn);
            LinearLayout_add_item_product_btn=itemView.findViewById(R.id.LinearLayout_add_item_product_btn);
            LinearLayout_add_camera_pic=itemView.findViewById(R.id.LinearLayout_add_camera_pic);
            LinearLayout_view_camera_pic=itemView.findViewById(R.id.LinearLayout_view_camera_pic);
            ImageView_location_btn=itemView.findViewById(R.id.ImageView_location_btn);
        }
    }
}
