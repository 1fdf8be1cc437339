/*
 * Builds JSON request bodies for the app's task, materiel, risk, device, work-image, signature and
 * report calls and hands each one to a Retrofit TaskApi proxy, returning that call's Observable
 * for the caller to subscribe to. Nearly every method follows one path: fresh JSONObject, put the
 * arguments, serialise, wrap as an application/json UTF-8 RequestBody, call one TaskApi method. A
 * few calls send no body, and the report getters pass an endpoint name beside the body.
 * getDeviceCheckList and getReportDetail compose several of these calls into one reply. The class
 * declares no fields, so calls share nothing but the Retrofit instance NetworkManager supplies.
 */
package com.bradenia.killdebug.baselib.location;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function6;

import android.text.TextUtils;

import com.bradenia.killdebug.baselib.BaseActivityPre;
import com.bradenia.killdebug.baselib.NetworkManager;
import com.bradenia.killdebug.baselib.bean.BaseResponse;
import com.bradenia.killdebug.baselib.bean.CheckItemDetail;
import com.bradenia.killdebug.baselib.bean.CheckableNameBean;
import com.bradenia.killdebug.baselib.bean.CodeEntry;
import com.bradenia.killdebug.baselib.bean.CodeItem;
import com.bradenia.killdebug.baselib.bean.CommentDetailBean;
import com.bradenia.killdebug.baselib.bean.DeviceGroup;
import com.bradenia.killdebug.baselib.bean.DeviceList;
import com.bradenia.killdebug.baselib.bean.DeviceSummarizeBean;
import com.bradenia.killdebug.baselib.bean.ExpandableGroup2;
import com.bradenia.killdebug.baselib.bean.FilterOptionsBean;
import com.bradenia.killdebug.baselib.bean.IdBean;
import com.bradenia.killdebug.baselib.bean.LabelBean;
import com.bradenia.killdebug.baselib.bean.LabelsBean;
import com.bradenia.killdebug.baselib.bean.MaterielBean;
import com.bradenia.killdebug.baselib.bean.ModeListResult;
import com.bradenia.killdebug.baselib.bean.OperationResultBean;
import com.bradenia.killdebug.baselib.bean.PestInfo;
import com.bradenia.killdebug.baselib.bean.PestRecordBean;
import com.bradenia.killdebug.baselib.bean.ReportDetailBean;
import com.bradenia.killdebug.baselib.bean.PestReport;
import com.bradenia.killdebug.baselib.bean.PesticideBean;
import com.bradenia.killdebug.baselib.bean.PesticideUsageBean;
import com.bradenia.killdebug.baselib.bean.Region;
import com.bradenia.killdebug.baselib.bean.RegionFilter;
import com.bradenia.killdebug.baselib.bean.ReportSuggestBean;
import com.bradenia.killdebug.baselib.bean.ReportTabBaseInfoBean;
import com.bradenia.killdebug.baselib.bean.ReportTabPaperBean;
import com.bradenia.killdebug.baselib.bean.ReportTabPhotoBean;
import com.bradenia.killdebug.baselib.bean.ResultBean;
import com.bradenia.killdebug.baselib.bean.RiskDetailBean;
import com.bradenia.killdebug.baselib.bean.RiskItemBean;
import com.bradenia.killdebug.baselib.bean.RiskListBean;
import com.bradenia.killdebug.baselib.bean.SelectableItemBean;
import com.bradenia.killdebug.baselib.bean.ServiceOrderBean;
import com.bradenia.killdebug.baselib.bean.ShareBean;
import com.bradenia.killdebug.baselib.bean.SignDetailBean;
import com.bradenia.killdebug.baselib.bean.StepStatusBean;
import com.bradenia.killdebug.baselib.bean.SuggestBean;
import com.bradenia.killdebug.baselib.bean.TableBean;
import com.bradenia.killdebug.baselib.bean.TaskBean;
import com.bradenia.killdebug.baselib.bean.TaskPageResult;
import com.bradenia.killdebug.baselib.bean.AttachmentBean;
import com.bradenia.killdebug.baselib.bean.WatermarkBean;
import com.bradenia.killdebug.baselib.bean.WordBean;
import com.bradenia.killdebug.baselib.bean.WorkRecord;
import com.bradenia.killdebug.baselib.network.TaskApi;
import com.bradenia.killdebug.baselib.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless facade over TaskApi: methods can be called in any order and from any thread that may
 * build request bodies, since each call builds its own JSONObject and its own proxy.
 */
public class TaskRepository extends BaseActivityHolder {
    /**
     * Hands the presenter-side activity to BaseActivityHolder; nothing in this class reads it
     * back.
     */
    public TaskRepository(BaseActivityPre context) {
        super(context);
    }

    /**
     * Creates a new TaskApi proxy on every call from the shared Retrofit held by
     * NetworkManager.INSTANCE, so a Retrofit swapped inside NetworkManager takes effect on the
     * next request without rebuilding this repository.
     */
    private TaskApi api(){
        NetworkManager manager = NetworkManager.INSTANCE;
        // Retrofit.create builds a dynamic proxy each time; the methods below never cache it.
        return manager.getRetrofit().create(TaskApi.class);
    }

    /**
     * Body is {"id": id}. A null id leaves the key out, because Android's JSONObject.put with a
     * null value removes the mapping, so the body becomes {}.
     */
    public Observable<BaseResponse<CommentDetailBean>> getShareContent(String id){
        JSONObject bodyJson = new JSONObject();
        try {
            // A put with a String value and a literal key does not throw on Android, so this catch
            // stays empty in practice; the same pattern recurs in every method below.
            bodyJson.put("id", id);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        // OkHttp encodes the string with the charset named in the media type, here UTF-8, so
        // non-ASCII text such as the Chinese remarks and addresses reaches the server unchanged.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getShareContent(body);
    }

    /**
     * Fetches the service introduction for one task; the body carries only taskId and goes to
     * TaskApi.getServerIntro.
     */
    public Observable<BaseResponse<ReportSuggestBean>> getServerIntro(String taskId){
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getServerIntro(body);
    }

    /**
     * Saves the base-info tab. Only introId is normalised, so an empty introId still sends
     * "introId": "", while a null baseInfo, supplement, followUp or suggest drops that key from
     * the body altogether.
     */
    public Observable<BaseResponse<ResultBean>> saveBaseInfo(String taskId,String baseInfo,String introId,String supplement,String followUp,String suggest){
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            bodyJson.put("baseInfo", baseInfo);
            // TextUtils.isEmpty is true for null and for "", so both become "" and the key is
            // always present: null gives "introId":"" instead of no key.
            bodyJson.put("introId", TextUtils.isEmpty(introId) ? "" : introId);
            bodyJson.put("supplement", supplement);
            bodyJson.put("followUp", followUp);
            bodyJson.put("suggest", suggest);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().saveServerIntro(body);
    }

    /**
     * Lists the materiel records already saved on a task, keyed by taskId.
     */
    public Observable<BaseResponse<List<MaterielBean>>> getMaterielList(String taskId){
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getMateriel(body);
    }

    /**
     * Keyword search for drugs; the empty-to-"" mapping means a null keyword still sends
     * "keyword":"", so the server receives the same body as for an empty search box.
     */
    public Observable<BaseResponse<List<PesticideBean>>> searchDrugs(String keyword){
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getMaterielDrugs(body);
    }

    /**
     * Pest information for the materiel screen of a task; returns PestInfo through
     * TaskApi.getMaterielPests.
     */
    public Observable<BaseResponse<PestInfo>> getMaterielPests(String taskId){
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getMaterielPests(body);
    }

    /**
     * Adds or edits one materiel usage record. ratio and materielId are always sent, as "" when
     * empty, while drugId, nums, type, pest, area, region and remarks are sent only when non-null,
     * since put drops null values.
     */
    public Observable<BaseResponse<ResultBean>> saveMaterielRecord(String taskId,String ratio,String materielId,String drugId,String nums,String type,String pest,String area,String region,String remarks){
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            // ratio and materielId get the isEmpty guard so the keys exist even when null; the
            // other string fields below have no such guard.
            bodyJson.put("ratio", TextUtils.isEmpty(ratio) ? "" : ratio);
            bodyJson.put("materielId", TextUtils.isEmpty(materielId) ? "" : materielId);
            // All counts here are strings, passed through as given: nums "2.5" is sent as the JSON
            // string "2.5", not as a number.
            bodyJson.put("drugId", drugId);
            bodyJson.put("nums", nums);
            bodyJson.put("type", type);
            bodyJson.put("pest", pest);
            bodyJson.put("area", area);
            bodyJson.put("region", region);
            bodyJson.put("remarks", remarks);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().saveMateriel(body);
    }

    /**
     * Removes one materiel record; both taskId and materielId are put as given, so a null
     * materielId leaves only taskId in the body.
     */
    public Observable<BaseResponse<ResultBean>> deleteMaterielRecord(String taskId, String materielId){
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            bodyJson.put("materielId", materielId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().deleteMateriel(body);
    }

    /**
     * Tasks scheduled on one date; the date string is forwarded in whatever format the caller
     * built.
     */
    public Observable<BaseResponse<List<TaskBean>>> getDateTasks(String date){
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("date", date);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getTaskList(body);
    }

    /**
     * Work record for one task, requested by id and answered with a WorkRecord.
     */
    public Observable<BaseResponse<WorkRecord>> getTaskDetail(String id){
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("id", id);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getTaskDetail(body);
    }

    /**
     * Share link for a report, requested by id through TaskApi.getShareReportUrl; the same body
     * also serves getReportShareUrl below, which calls a different TaskApi method.
     */
    public Observable<BaseResponse<ShareBean>> getShareReportUrl(String id) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("id", id);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getShareReportUrl(body);
    }

    /**
     * Same {"id": id} body as getShareReportUrl, but sent through TaskApi.getReportShareUrl.
     */
    public Observable<BaseResponse<ShareBean>> getReportShareUrl(String id) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("id", id);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getReportShareUrl(body);
    }

    /**
     * Accepts an assigned task; the body is only the task id.
     */
    public Observable<BaseResponse<ResultBean>> acceptTask(String id) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("id", id);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().acceptTask(body);
    }

    /**
     * Signs in at a task with a position and a photo. longitude and latitude are sent twice: as
     * numbers under their own keys and joined into the location string.
     */
    public Observable<BaseResponse<ResultBean>> signTaskWithLocation(String id,double longitude,double latitude, String location,String img) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("id", id);
            // JSONObject.put with a double throws JSONException for NaN or infinity; the catch
            // then skips latitude, location, address and img, and the request still goes out with
            // only id and what came before.
            bodyJson.put("longitude", longitude);
            bodyJson.put("latitude", latitude);
            // Double concatenation gives Double.toString forms: longitude 120.5 and latitude 30.25
            // make "120.5,30.25", and 1.0E-4 would be written in exponent form.
            bodyJson.put("location", longitude + "," + latitude);//记录位置
            // The location parameter is the readable address text and goes under "address", while
            // "location" above holds the coordinates.
            bodyJson.put("address", location);//地址
            bodyJson.put("img", img);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().signTask(body);
    }

    /**
     * Step list and status for one service order, answered with a ServiceOrderBean.
     */
    public Observable<BaseResponse<ServiceOrderBean>> getSteps(String id) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("id", id);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getSteps(body);
    }

    /**
     * Check detail for one device in a given mode. deviceId must be non-null, since contains on
     * null throws NullPointerException, which the JSONException catch does not stop.
     */
    public Observable<BaseResponse<CheckItemDetail>> getDeviceCheckDetail(String taskId, int mode, String deviceId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            bodyJson.put("mode", mode);
            // Only the first id of a comma list is sent: "a,b" sends "a" and ",b" sends "". A
            // deviceId of only commas, such as ",", splits to an empty array, and index 0 then
            // throws ArrayIndexOutOfBoundsException.
            bodyJson.put("deviceId", deviceId.contains(",")?deviceId.split(",")[0]:deviceId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getDeviceDetail(body);
    }

    /**
     * Saves one check for one or more devices: device ids and image URLs arrive comma-joined and
     * are sent as JSON arrays, while handleData and checkData pass through as strings.
     */
    public Observable<BaseResponse<ResultBean>> saveDeviceCheckRecord(String taskId, int mode, String deviceIds,String imgs,String handleData,String checkData,String remarks){
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            bodyJson.put("mode", mode);
            // deviceIds must be non-null, since split on null throws
            // NullPointerException out of this method. split drops trailing empty parts but keeps
            // inner ones. So "a,b," sends ["a","b"], "a,,b" sends ["a","","b"], and an empty
            // deviceIds sends [""] rather than []. A null or empty imgs sends [].
            String[] did = deviceIds.split(",");
            String[] images = TextUtils.isEmpty(imgs) ? new String[0] : imgs.split(",");
            bodyJson.put("deviceId", new JSONArray(Arrays.asList(did)));
            bodyJson.put("img", new JSONArray(Arrays.asList(images)));
            bodyJson.put("handleData", handleData);
            bodyJson.put("checkData", checkData);
            // remarks is sent as "" when empty, so the key is always present, unlike handleData
            // and checkData, which vanish from the body when null.
            bodyJson.put("remarks", TextUtils.isEmpty(remarks) ? "" : remarks);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().saveDeviceCheck(body);
    }

    /**
     * Preview of the task summary per device, optionally narrowed by type; a null type sends
     * "type":"".
     */
    public Observable<BaseResponse<List<DeviceSummarizeBean>>> previewTaskSummary(String taskId,String type) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            bodyJson.put("type", TextUtils.isEmpty(type) ? "" : type);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().previewSummary(body);
    }

    /**
     * Risk list of a task, answered as a single RiskListBean through TaskApi.getRiskList.
     */
    public Observable<BaseResponse<RiskListBean>> getRiskList(String taskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getRiskList(body);
    }

    /**
     * No request body: TaskApi.getRiskCondition takes no arguments and returns the filter options
     * for the risk screen.
     */
    public Observable<BaseResponse<FilterOptionsBean>> getRiskCondition() {
        return api().getRiskCondition();
    }

    /**
     * Pest search for the risk form; keyword is normalised the same way as in searchDrugs.
     */
    public Observable<BaseResponse<List<SelectableItemBean>>> searchRiskPests(String keyword) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getRiskPests(body);
    }

    /**
     * Creates a risk when riskId is empty, sending "riskId":"", or saves over the given riskId;
     * imgs is a comma-joined list converted to a JSON array below.
     */
    public Observable<BaseResponse<ResultBean>> saveRiskDetail(String taskId,String riskId,String type,String grade,String label,String pest,String imgs ,String desc,String suggest,String measure) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            bodyJson.put("riskId", TextUtils.isEmpty(riskId) ? "" : riskId);
            bodyJson.put("type", type);
            bodyJson.put("grade", grade);
            bodyJson.put("label", label);
            bodyJson.put("pest", pest);
            // Empty or null imgs gives an explicit empty array rather than [""], which splitting
            // "" would produce.
            if (TextUtils.isEmpty(imgs)) {
                bodyJson.put("imgs", new JSONArray());
            } else {
                String[] img = imgs.split(",");
                bodyJson.put("imgs", new JSONArray(Arrays.asList(img)));
            }
            bodyJson.put("desc", desc);
            bodyJson.put("suggest", suggest);
            bodyJson.put("measure", measure);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().saveRisk(body);
    }

    /**
     * Full detail of one risk, looked up by riskId alone with no taskId.
     */
    public Observable<BaseResponse<RiskDetailBean>> getRiskDetail(String riskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("riskId", riskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getRiskDetail(body);
    }

    /**
     * Pest report for a task through TaskApi.getRiskPest; the same PestReport type comes back from
     * getReportConfig.
     */
    public Observable<BaseResponse<PestReport>> getRiskPest(String taskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getRiskPest(body);
    }

    /**
     * Risks carried over from a previous visit of the task, returned as a list of RiskItemBean.
     */
    public Observable<BaseResponse<List<RiskItemBean>>> getLastRiskList(String taskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getLastRiskList(body);
    }

    /**
     * Deletes one risk by riskId; the body does not name the task.
     */
    public Observable<BaseResponse<ResultBean>> deleteRisk(String riskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("riskId", riskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().deleteRisk(body);
    }

    /**
     * Sets a status code on one risk of a task; status goes as a JSON number.
     */
    public Observable<BaseResponse<ResultBean>> markRiskStatus(String taskId,String riskId,int status) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            bodyJson.put("riskId", riskId);
            bodyJson.put("status", status);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().markRisk(body);
    }

    /**
     * Uploads a signature image. An empty id is sent as "", while a known id is sent back as
     * given; the reply carries an IdBean.
     */
    public Observable<BaseResponse<IdBean>> submitAutographImage(String id,String taskId,int type,String img) {
        JSONObject bodyJson = new JSONObject();
        try {
            // isEmpty guard keeps "id" in the body even when the caller has no id yet.
            bodyJson.put("id", TextUtils.isEmpty(id) ? "" : id);
            bodyJson.put("taskId", taskId);
            bodyJson.put("type", type);
            bodyJson.put("img", img);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().submitAutograph(body);
    }

    /**
     * Adds a comment to a task. labels and content become "" when empty; type goes as given.
     */
    public Observable<BaseResponse<ResultBean>> addTaskComment(String taskId,String type,String labels,String content) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            bodyJson.put("type", type);
            bodyJson.put("labels", TextUtils.isEmpty(labels) ? "" : labels);
            bodyJson.put("content", TextUtils.isEmpty(content) ? "" : content);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().addComment(body);
    }

    /**
     * Submits the whole task; the reply is an OperationResultBean rather than the ResultBean most
     * save calls return.
     */
    public Observable<BaseResponse<OperationResultBean>> submitTask(String taskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().submitTask(body);
    }

    /**
     * No body: service type codes for the task creation form.
     */
    public Observable<BaseResponse<List<CodeEntry>>> getServerTypes() {
        return api().getServerTypes();
    }

    /**
     * No body: label codes for the task creation form.
     */
    public Observable<BaseResponse<List<CodeItem>>> getTaskLabels() {
        return api().getTaskLabels();
    }

    /**
     * Member search by keyword, answered as DeviceGroup lists through TaskApi.getMembers.
     */
    public Observable<BaseResponse<List<DeviceGroup>>> searchMembers(String keyword) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getMembers(body);
    }

    /**
     * Creates a task for an existing member, or saves over the task when taskId is non-empty.
     * Several parameters are sent under different keys: expectedStart and expectedEnd as startTime
     * and endTime, worksHour as workHour, deviceTypes as deviceType, pictureSwitch as
     * pcitureSwitch.
     */
    public Observable<BaseResponse<ResultBean>> createNormalTask(String taskId,String memberId,String taskName,String taskCode,String type,String serverType,String label,String date,String expectedStart,String expectedEnd,int worksHour,int deviceSwitch,List<String> deviceTypes,int materielSwitch,int riskSwitch,int briefingSwitch,int pictureSwitch,List<String> teamwork,String remarks,int pestsRiskSwitch, String pestsRiskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            // An empty taskId is sent as "", so the key is present for both new and existing
            // tasks.
            bodyJson.put("taskId", TextUtils.isEmpty(taskId) ? "" : taskId);
            bodyJson.put("memberId", memberId);
            bodyJson.put("taskName", taskName);
            bodyJson.put("taskCode", taskCode);
            bodyJson.put("type", type);
            bodyJson.put("serverType", serverType);
            bodyJson.put("label", label);
            bodyJson.put("date", date);
            bodyJson.put("startTime", expectedStart);
            bodyJson.put("endTime", expectedEnd);
            // The switches and workHour are ints and go as JSON numbers; no range check is made
            // here.
            bodyJson.put("workHour", worksHour);
            bodyJson.put("deviceSwitch", deviceSwitch);
            // Null and empty lists both give []; a list ["a","b"] gives ["a","b"] in list order.
            if (deviceTypes != null && deviceTypes.size() > 0) {
                bodyJson.put("deviceType", new JSONArray(deviceTypes));
            } else {
                bodyJson.put("deviceType", new JSONArray());
            }
            bodyJson.put("materielSwitch", materielSwitch);
            bodyJson.put("riskSwitch", riskSwitch);
            bodyJson.put("briefingSwitch", briefingSwitch);
            // The key is spelled pcitureSwitch and must stay so for the body to match what
            // TaskApi.saveNormalTask is sent today; createTempTask uses the same spelling.
            bodyJson.put("pcitureSwitch", pictureSwitch);
            // teamwork has no null or empty check, unlike deviceTypes, so it is wrapped directly
            // as given.
            bodyJson.put("teamwork", new JSONArray(teamwork));
            bodyJson.put("remarks", remarks);
            bodyJson.put("pestsRiskSwitch", pestsRiskSwitch);
            // A null pestsRiskId drops the key, since put with null removes it.
            bodyJson.put("pestsRiskId", pestsRiskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().saveNormalTask(body);
    }

    /**
     * Creates a task for a customer not yet on file. Unlike createNormalTask it sends name,
     * contact, mobile and address and omits taskId, memberId and type; the remaining keys,
     * including pcitureSwitch, match.
     */
    public Observable<BaseResponse<ResultBean>> createTempTask(String name,String contact,String mobile,String address,String taskName,String taskCode,String serverType,String label,String date,String expectedStart,String expectedEnd,int worksHour,int deviceSwitch,List<String> deviceTypes,int materielSwitch,int riskSwitch,int briefingSwitch,int pictureSwitch,List<String> teamwork,String remarks,int pestsRiskSwitch, String pestsRiskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            // Customer fields have no empty guard, so a null one is left out of the body.
            bodyJson.put("name", name);
            bodyJson.put("contact", contact);
            bodyJson.put("mobile", mobile);
            bodyJson.put("address", address);
            bodyJson.put("taskName", taskName);
            bodyJson.put("taskCode", taskCode);
            bodyJson.put("serverType", serverType);
            bodyJson.put("label", label);
            bodyJson.put("date", date);
            bodyJson.put("startTime", expectedStart);
            bodyJson.put("endTime", expectedEnd);
            bodyJson.put("workHour", worksHour);
            bodyJson.put("deviceSwitch", deviceSwitch);
            if (deviceTypes != null && deviceTypes.size() > 0) {
                bodyJson.put("deviceType", new JSONArray(deviceTypes));
            } else {
                bodyJson.put("deviceType", new JSONArray());
            }
            bodyJson.put("materielSwitch", materielSwitch);
            bodyJson.put("riskSwitch", riskSwitch);
            bodyJson.put("briefingSwitch", briefingSwitch);
            bodyJson.put("pcitureSwitch", pictureSwitch);
            bodyJson.put("teamwork", new JSONArray(teamwork));
            bodyJson.put("remarks", remarks);
            bodyJson.put("pestsRiskSwitch", pestsRiskSwitch);
            bodyJson.put("pestsRiskId", pestsRiskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().saveTempTask(body);
    }

    /**
     * Risks of the task filtered by risk name, answered with RiskDetailBean entries through
     * TaskApi.getReportRisks.
     */
    public Observable<BaseResponse<List<RiskDetailBean>>> getRisksByName(String taskId,String riskName) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            bodyJson.put("riskName", riskName);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getReportRisks(body);
    }

    /**
     * One page of past tasks between startTime and endTime. An empty memberId becomes "", and
     * pageNum and pageSize are passed as given.
     */
    public Observable<BaseResponse<TaskPageResult>> getHistoryTasks(String memberId,String startTime,String endTime,int pageNum,int pageSize) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("memberId", TextUtils.isEmpty(memberId) ? "" : memberId);
            bodyJson.put("startTime", startTime);
            bodyJson.put("endTime", endTime);
            bodyJson.put("pageNum", pageNum);
            bodyJson.put("pageSize", pageSize);
        } catch (JSONException ignore) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        // Builds the proxy inline rather than through api(); the result is the same, a new TaskApi
        // from the shared Retrofit.
        NetworkManager manager = NetworkManager.INSTANCE;
        return manager.getRetrofit().create(TaskApi.class).getHistoryTasks(body);
    }

    /**
     * Staff search; the empty-keyword rule matches searchMembers, but the reply is a list of
     * CheckableNameBean.
     */
    public Observable<BaseResponse<List<CheckableNameBean>>> searchStaffs(String keyword) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getStaffs(body);
    }

    /**
     * Rejects a task with a reason; a null remarks leaves the key out.
     */
    public Observable<BaseResponse<ResultBean>> rejectTaskWithRemarks(String taskId,String remarks) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            bodyJson.put("remarks", remarks);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().rejectTask(body);
    }

    /**
     * Sends only taskId to TaskApi.checkReport and returns the ResultBean as received.
     */
    public Observable<BaseResponse<ResultBean>> checkReport(String taskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().checkReport(body);
    }

    /**
     * Watermark settings for a task's photos, served by TaskApi.getConfig.
     */
    public Observable<BaseResponse<WatermarkBean>> getWatermark(String taskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getConfig(body);
    }

    /**
     * Dates with entries for the calendar around the given date, returned as a plain list of
     * strings.
     */
    public Observable<BaseResponse<List<String>>> getDateList(String date) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("date", date);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getCalendarData(body);
    }

    /**
     * Stops the task in the way the type code selects; type goes as a JSON number.
     */
    public Observable<BaseResponse<ResultBean>> stopTaskOfType(String taskId,int type) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            bodyJson.put("type", type);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().stopTask(body);
    }

    /**
     * Leaves a task with a position, built like signTaskWithLocation but keyed by taskId, with a
     * NaN or infinite coordinate cutting the body short the same way.
     */
    public Observable<BaseResponse<ResultBean>> directOutWithLocation(String taskId,double longitude,double latitude, String location,String img) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            bodyJson.put("longitude", longitude);
            bodyJson.put("latitude", latitude);
            bodyJson.put("location",longitude + "," + latitude);//记录位置
            bodyJson.put("address", location);//地址
            // Unlike the sign-in call, an empty img here is sent as "", so the key is always
            // present.
            bodyJson.put("img", TextUtils.isEmpty(img) ? "" : img);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().directOut(body);
    }

    /**
     * Shortcut phrases for one type code, answered as WordBean entries through
     * TaskApi.getShortcuts.
     */
    public Observable<BaseResponse<List<WordBean>>> getShortcuts(int type){
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("type", type);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getShortcuts(body);
    }

    /**
     * All work-image entries saved on a task.
     */
    public Observable<BaseResponse<List<AttachmentBean>>> getWorkImages(String taskId){
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getWorkImages(body);
    }
    
    /**
     * One work-image entry by id within a task; the body keys are id and taskId.
     */
    public Observable<BaseResponse<AttachmentBean>> getWorkImageById(String taskId, String id) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("id", id);
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getWorkImageDetail(body);
    }

    /**
     * Deletes a work-image entry; the parameter order is id then taskId, the reverse of
     * getWorkImageById.
     */
    public Observable<BaseResponse<ResultBean>> deleteWorkImageById(String id,String taskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("id", TextUtils.isEmpty(id) ? "" : id);
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().deleteWorkImages(body);
    }

    /**
     * Creates a work-image entry when id is empty, otherwise saves over entry id; the comma-joined
     * imgs become a JSON array.
     */
    public Observable<BaseResponse<ResultBean>> saveWorkImages(String id,String taskId,String imgs,String remarks) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("id", TextUtils.isEmpty(id) ? "" : id);
            bodyJson.put("taskId", taskId);
            // Mirrors saveRiskDetail: "" and null give [], and "u1,u2" gives ["u1","u2"].
            if (TextUtils.isEmpty(imgs)) {
                bodyJson.put("imgs", new JSONArray());
            } else {
                String[] images = imgs.split(",");
                bodyJson.put("imgs", new JSONArray(Arrays.asList(images)));
            }
            bodyJson.put("remarks", remarks);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().saveWorkImages(body);
    }

    /**
     * Area and device-type filter options for a task's device list.
     */
    public Observable<BaseResponse<RegionFilter>> getDeviceScreen(String taskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getDeviceScreen(body);
    }

    /**
     * One page of a task's devices, narrowed by region and type. Null or empty filters go as "",
     * so region and type are always in the body.
     */
    public Observable<BaseResponse<ModeListResult>> getDeviceList(String taskId, String regionId, String deviceType, int page, int pageSize) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            // regionId is sent under the key "region" and deviceType under "type";
            // getDeviceCheckList passes null type to list every type in an area.
            bodyJson.put("region", TextUtils.isEmpty(regionId) ? "" : regionId);
            bodyJson.put("type", TextUtils.isEmpty(deviceType) ? "" : deviceType);
            bodyJson.put("pageNum", page);
            bodyJson.put("pageSize", pageSize);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getDevices(body);
    }

    /**
     * Devices of the task whose name holds the keyword (all when it is null or empty), one page of
     * 200: task/getDevices with a keyword.
     */
    public Observable<BaseResponse<ModeListResult>> searchDeviceList(String taskId, String keyword) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            bodyJson.put("keyword", TextUtils.isEmpty(keyword) ? "" : keyword);
            bodyJson.put("pageNum", 1);
            bodyJson.put("pageSize", 200);
        } catch (JSONException e) { }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson.toString());
        return api().getDevices(body);
    }

    /**
     * The task's top areas (task/deviceScreen), each then filled with the first 200 devices in it
     * and its sub-areas (task/getDevices), one area after another.
     */
    public Observable<BaseResponse<DeviceList>> getDeviceCheckList(final String taskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson.toString());
        // concatMap waits for one area's device page before requesting the next, so areas are
        // filled in list order and one request runs at a time. toList holds the emission until
        // every area is done, and map then returns the first response, whose regions now carry
        // their devices. A null data gives an empty list, so the response comes back untouched; a
        // null region list makes fromIterable throw and the stream errors. Any failing device
        // request ends the whole stream with that error.
        return api().getDeviceCheckList(body).flatMap(response -> Observable
                .fromIterable(response.getData() == null ? new ArrayList<Region>() : response.getData().getRegions())
                .concatMap(region -> getDeviceList(taskId, region.getId(), null, 1, 200).doOnNext(devices -> {
                    // A device reply without data leaves that area's device list as it came from
                    // the first response.
                    if (devices.getData() != null) {
                        region.setDevices(devices.getData().getList());
                    }
                }))
                .toList().toObservable().map(filled -> response));
    }

    /**
     * Tab state of the report for a task, which getReportDetail uses as its first part.
     */
    public Observable<BaseResponse<StepStatusBean>> getReportTab(String taskId) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getReportTab(body);
    }

    /**
     * requestName goes to TaskApi as a separate argument, not in the body, and the body carries
     * only taskId. The report methods below split their arguments the same way.
     */
    public Observable<BaseResponse<ReportTabBaseInfoBean>> getReportBaseInfo(String taskId,String requestName) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getReportBaseInfo(requestName,body);
    }

    public Observable<BaseResponse<SuggestBean>> getReportSuggest(String taskId, String requestName) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getReportSection(requestName, body);
    }

    public Observable<BaseResponse<List<TableBean>>> getReportItems(String taskId, String requestName) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getReportItems(requestName, body);
    }

    public Observable<BaseResponse<List<PestRecordBean>>> getReportDetails(String taskId, String requestName) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getReportDetails(requestName, body);
    }

    public Observable<BaseResponse<List<ReportTabPhotoBean>>> getReportPhotos(String taskId, String requestName) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getReportPhotos(requestName, body);
    }

    public Observable<BaseResponse<List<ReportTabPaperBean>>> getReportPapers(String taskId, String requestName) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getReportPapers(requestName, body);
    }

    public Observable<BaseResponse<SignDetailBean>> getReportSummary(String taskId, String requestName) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getReportSummary(requestName, body);
    }

    /**
     * The one-page report (PreviewReportActivity), put together from the report tabs: the tab
     * state with the base info (v_329/reportTab), brief, materiels, risks, devices and signatures.
     * When a tab's reply failed, its code and message are passed on with no data.
     */
    public Observable<BaseResponse<ReportDetailBean>> getReportDetail(String taskId) {
        // zip subscribes to all six sources and emits once each has replied, so the six tab
        // requests run side by side rather than one after another. If any source signals an error,
        // the combined stream errors. The endpoint names here pick which server path each generic
        // report getter hits.
        return Observable.zip(getReportTab(taskId), getReportSuggest(taskId, "v_329/reportBrief"),
                getReportRecords(taskId, "task/reportMateriel"), getReportDetails(taskId, "task/reportRisk"),
                getReportItems(taskId, "task/reportDevice"), getReportSummary(taskId, "task/reportSign"),
                new Function6<BaseResponse<StepStatusBean>, BaseResponse<SuggestBean>, BaseResponse<List<PesticideUsageBean>>,
                        BaseResponse<List<PestRecordBean>>, BaseResponse<List<TableBean>>, BaseResponse<SignDetailBean>,
                        BaseResponse<ReportDetailBean>>() {
                    @Override
                    public BaseResponse<ReportDetailBean> apply(BaseResponse<StepStatusBean> tab, BaseResponse<SuggestBean> brief,
                                                                BaseResponse<List<PesticideUsageBean>> materiels,
                                                                BaseResponse<List<PestRecordBean>> risks,
                                                                BaseResponse<List<TableBean>> devices,
                                                                BaseResponse<SignDetailBean> sign) {
                        // Replies are checked in the fixed order tab, brief, materiels, risks,
                        // devices, sign, and the first whose code is not 1 is the one passed on:
                        // if brief and devices both fail, brief's reply is returned.
                        for (BaseResponse<?> reply : Arrays.asList(tab, brief, materiels, risks, devices, sign)) {
                            if (reply.getCode() != 1) {
                                return reply.withData(null);
                            }
                        }
                        // Reuses the tab reply for the outer code and message, so the combined
                        // reply reports whatever the tab call returned while all six succeeded.
                        return tab.withData(new ReportDetailBean(tab.getData(), brief.getData(), materiels.getData(),
                                risks.getData(), devices.getData(), sign.getData()));
                    }
                });
    }

    /**
     * The labels a customer can give in a comment, as the signature tab (task/reportSign) lists
     * them.
     */
    public Observable<BaseResponse<LabelsBean>> getCommentLabels(String taskId) {
        // Reuses the sign tab request instead of a dedicated labels call, so labels come from
        // task/reportSign.
        return getReportSummary(taskId, "task/reportSign")
                .map(new Function<BaseResponse<SignDetailBean>, BaseResponse<LabelsBean>>() {
                    @Override
                    public BaseResponse<LabelsBean> apply(BaseResponse<SignDetailBean> reply) {
                        // A code other than 1 ends here before the data chain is read, so failed
                        // replies never reach the getters below.
                        if (reply.getCode() != 1) {
                            return reply.withData(null);
                        }
                        // Labels keep the order of the sign reply and only their names are copied;
                        // an empty label list gives an empty names list.
                        LabelsBean labels = new LabelsBean();
                        labels.setLabels(new ArrayList<String>());
                        // getData, getComment, its getData and getLabels must all be non-null on a
                        // successful reply; a null anywhere throws NullPointerException inside map
                        // and the Observable ends with an error.
                        for (LabelBean label : reply.getData().getComment().getData().getLabels()) {
                            labels.getLabels().add(label.getName());
                        }
                        return reply.withData(labels);
                    }
                });
    }

    /**
     * Materiel usage rows of the report, read from the endpoint named by requestName;
     * getReportDetail calls it with task/reportMateriel.
     */
    public Observable<BaseResponse<List<PesticideUsageBean>>> getReportRecords(String taskId, String requestName) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getReportRecords(requestName, body);
    }

    /**
     * Report configuration from the named endpoint, answered with the same PestReport type as
     * getRiskPest.
     */
    public Observable<BaseResponse<PestReport>> getReportConfig(String taskId, String requestName) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().getReportConfig(requestName, body);
    }

    /**
     * Saves pest risks for a task from an already built JSONArray; the pests array is inserted as
     * given, and a null pests drops the key.
     */
    public Observable<BaseResponse<ResultBean>> saveRiskPests(String taskId, JSONArray pests, String imgs, String remarks) {
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put("taskId", taskId);
            // The JSONArray is placed in the body as the caller built it, so the caller must leave
            // it unmodified until this method has serialised the body just below.
            bodyJson.put("pests", pests);
            if (TextUtils.isEmpty(imgs)) {
                bodyJson.put("imgs", new JSONArray());
            } else {
                String[] img = imgs.split(",");
                bodyJson.put("imgs", new JSONArray(Arrays.asList(img)));
            }
            bodyJson.put("remarks", remarks);
        } catch (JSONException e) { }
        String jsonString = bodyJson.toString();
        // Writes the full body to the log under the tag toJson before sending; this is the only
        // method here that logs its request.
        Logger.log("toJson", jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        return api().saveRiskPest(body);
    }

    /**
     * No body: the pest risk groups come back from TaskApi.getPestRisk as an ExpandableGroup2.
     */
    public Observable<BaseResponse<ExpandableGroup2>> getPestRisk() {
        return api().getPestRisk();
    }

}
