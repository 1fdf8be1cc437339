/*
 * Declares the task module's HTTP endpoints as Retrofit calls, each a POST whose relative path is
 * resolved against the client's base URL and whose reply arrives as an RxJava Observable of a
 * BaseResponse envelope around typed data. Most methods send a caller-built okhttp RequestBody
 * unchanged, and those without @Body post an empty body. Methods taking requestName insert it
 * unencoded as the whole path, so a value such as v_329/someEndpoint keeps its slash, and the
 * caller must pick the method whose response type matches that endpoint. One path can appear
 * twice, as task/deviceScreen does, each time read into a different type.
 */
package com.bradenia.killdebug.baselib.network;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import com.bradenia.killdebug.baselib.bean.AttachmentBean;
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
import com.bradenia.killdebug.baselib.bean.MaterielBean;
import com.bradenia.killdebug.baselib.bean.ModeListResult;
import com.bradenia.killdebug.baselib.bean.OperationResultBean;
import com.bradenia.killdebug.baselib.bean.PestInfo;
import com.bradenia.killdebug.baselib.bean.PestRecordBean;
import com.bradenia.killdebug.baselib.bean.PestReport;
import com.bradenia.killdebug.baselib.bean.PesticideBean;
import com.bradenia.killdebug.baselib.bean.PesticideUsageBean;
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
import com.bradenia.killdebug.baselib.bean.WatermarkBean;
import com.bradenia.killdebug.baselib.bean.WordBean;
import com.bradenia.killdebug.baselib.bean.WorkRecord;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 任务相关接口
 */
public interface TaskApi {

    /**
     * 获取任务配置
     *
     * @return list
     */
    @POST("tools/getTaskLabels")
    Observable<BaseResponse<List<CodeItem>>> getTaskLabels();

    /**
     * 获取员工
     *
     * @param body params
     * @return list
     */
    @POST("tools/getStaffs")
    Observable<BaseResponse<List<CheckableNameBean>>> getStaffs(@Body RequestBody body);

    /**
     * 获取客户规范
     *
     * @return 规范字段list
     */
    @POST("tools/getServerTypes")
    Observable<BaseResponse<List<CodeEntry>>> getServerTypes();

    /**
     * 普通保存基础信息
     *
     * @param body 请求参数 json raw
     */
    @POST("v_332/saveNormalTask")
    Observable<BaseResponse<ResultBean>> saveNormalTask(@Body RequestBody body);

    /**
     * 临时保存基础信息
     *
     * @param body 请求参数 json raw
     */
    @POST("v_332/saveTempTask")
    Observable<BaseResponse<ResultBean>> saveTempTask(@Body RequestBody body);

    /**
     * 下拉刷新
     *
     * @param body 请求参数
     */
    @POST("task/index")
    Observable<BaseResponse<List<TaskBean>>> getTaskList(@Body RequestBody body);

    /**
     * 获取重要提醒
     */
    @POST("task/getReportRisk")
    Observable<BaseResponse<List<RiskDetailBean>>> getReportRisks(@Body RequestBody body);

    /**
     * 获取历史记录
     */
    @POST("historyTask/index")
    Observable<BaseResponse<TaskPageResult>> getHistoryTasks(@Body RequestBody body);

    /**
     * 校验表单
     */
    @POST("task/checkReport")
    Observable<BaseResponse<ResultBean>> checkReport(@Body RequestBody body);

    /**
     * 驳回任务
     */
    @POST("task/rejected")
    Observable<BaseResponse<ResultBean>> rejectTask(@Body RequestBody body);

    /**
     * 获取水印
     */
    @POST("tools/getConfig")
    Observable<BaseResponse<WatermarkBean>> getConfig(@Body RequestBody body);

    /**
     * 获取日历上标记
     */
    @POST("task/calendarData")
    Observable<BaseResponse<List<String>>> getCalendarData(@Body RequestBody body);

    /**
     * 停止任务
     */
    @POST("task/stopTask")
    Observable<BaseResponse<ResultBean>> stopTask(@Body RequestBody body);

    /**
     * 直接出报告
     */
    @POST("v_329/directOut")
    Observable<BaseResponse<ResultBean>> directOut(@Body RequestBody body);

    /**
     * 获取快捷短语
     */
    @POST("v_329/getShortcuts")
    Observable<BaseResponse<List<WordBean>>> getShortcuts(@Body RequestBody body);

    /**
     * 获取工作照
     */
    @POST("task/workimgs")
    Observable<BaseResponse<List<AttachmentBean>>> getWorkImages(@Body RequestBody body);

    /**
     * 获取工作照编辑详情
     */
    @POST("task/detailWorkimgs")
    Observable<BaseResponse<AttachmentBean>> getWorkImageDetail(@Body RequestBody body);

    /**
     * 保存编辑
     */
    @POST("task/saveWorkimgs")
    Observable<BaseResponse<ResultBean>> saveWorkImages(@Body RequestBody body);

    /**
     * 删除照片
     */
    @POST("task/delWorkimgs")
    Observable<BaseResponse<ResultBean>> deleteWorkImages(@Body RequestBody body);

    /**
     * 设备筛选
     */
    @POST("task/deviceScreen")
    Observable<BaseResponse<RegionFilter>> getDeviceScreen(@Body RequestBody body);

    /**
     * 设备筛选, its areas read as the regions of the older device check list
     */
    @POST("task/deviceScreen")
    Observable<BaseResponse<DeviceList>> getDeviceCheckList(@Body RequestBody body);

    /**
     * 获取设备列表
     */
    @POST("task/getDevices")
    Observable<BaseResponse<ModeListResult>> getDevices(@Body RequestBody body);

    /**
     * 获取按钮的服务状态状态
     */
    @POST("v_329/reportTab")
    Observable<BaseResponse<StepStatusBean>> getReportTab(@Body RequestBody body);

    /**
     * 保存虫情风险评估
     */
    @POST("task/saveRiskPest")
    Observable<BaseResponse<ResultBean>> saveRiskPest(@Body RequestBody body);

    /**
     * 获取筛选列表
     */
    @POST("task/getRiskCondition")
    Observable<BaseResponse<FilterOptionsBean>> getRiskCondition();

    /**
     * 获取基础信息
     */
    @POST("{requestName}")
    Observable<BaseResponse<ReportTabBaseInfoBean>> getReportBaseInfo(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * Posts the body to task/getShareContent and reads the reply as a CommentDetailBean, unlike
     * getShareReportUrl and getReportShareUrl, which read a ShareBean from share/getReportShareUrl
     * and task/getReportShareUrl respectively; these three share-related calls are separate
     * endpoints, so choosing among them by name alone can reach the wrong one.
     */
    @POST("task/getShareContent")
    Observable<BaseResponse<CommentDetailBean>> getShareContent(@Body RequestBody body);

    /**
     * 获取汇报标准
     */
    @POST("{requestName}")
    Observable<BaseResponse<SuggestBean>> getReportSection(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 获取服务数据表格配置
     */
    @POST("{requestName}")
    Observable<BaseResponse<List<TableBean>>> getReportItems(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 获取敬业度签名详情
     */
    @POST("v_329/taskDetail")
    Observable<BaseResponse<WorkRecord>> getTaskDetail(@Body RequestBody body);

    /**
     * 获取筛选虫害
     */
    @POST("newTask/getPestRisk")
    Observable<BaseResponse<ExpandableGroup2>> getPestRisk();

    /**
     * 获取动态配置汇报列表
     */
    @POST("{requestName}")
    Observable<BaseResponse<List<PestRecordBean>>> getReportDetails(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 获取分享链接
     */
    @POST("share/getReportShareUrl")
    Observable<BaseResponse<ShareBean>> getShareReportUrl(@Body RequestBody body);

    /**
     * 获取汇报照片
     */
    @POST("{requestName}")
    Observable<BaseResponse<List<ReportTabPhotoBean>>> getReportPhotos(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 获取敬业度-工作照的分享链接
     */
    @POST("task/getReportShareUrl")
    Observable<BaseResponse<ShareBean>> getReportShareUrl(@Body RequestBody body);

    /**
     * 获取表单列表
     */
    @POST("{requestName}")
    Observable<BaseResponse<List<ReportTabPaperBean>>> getReportPapers(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 任务接受
     *
     * @param requestBody params
     * @return data
     */
    @POST("v_329/acceptTask")
    Observable<BaseResponse<ResultBean>> acceptTask(@Body RequestBody requestBody);

    /**
     * 任务客户反馈
     *
     * @param requestName requestName
     * @param requestBody params
     * @return data
     */
    @POST("{requestName}")
    Observable<BaseResponse<SignDetailBean>> getReportSummary(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody requestBody);

    /**
     * 任务签名
     *
     * @param requestBody params
     * @return data
     */
    @POST("v_329/signTask")
    Observable<BaseResponse<ResultBean>> signTask(@Body RequestBody requestBody);

    /**
     * 任务客户反馈
     *
     * @param requestName requestName
     * @param body params
     * @return data
     */
    @POST("{requestName}")
    Observable<BaseResponse<List<PesticideUsageBean>>> getReportRecords(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 获取任务进度
     *
     * @param requestBody params
     * @return data
     */
    @POST("v_329/getSteps")
    Observable<BaseResponse<ServiceOrderBean>> getSteps(@Body RequestBody requestBody);

    /**
     * 图文汇报配置url,可用于获取所有巡检类型的配置信息
     *
     * @param requestName 请求路径
     * @param body        数据
     */
    @POST("{requestName}")
    Observable<BaseResponse<PestReport>> getReportConfig(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 获取设备巡检详情
     *
     * @param body params
     * @return data
     */
    @POST("task/deviceDetail")
    Observable<BaseResponse<CheckItemDetail>> getDeviceDetail(@Body RequestBody body);

    /**
     * 保存设备巡检
     *
     * @param body params
     * @return data
     */
    @POST("task/saveDeviceCheck")
    Observable<BaseResponse<ResultBean>> saveDeviceCheck(@Body RequestBody body);

    /**
     * 获取设备汇总
     *
     * @param body params
     * @return data
     */
    @POST("task/summaryPreview")
    Observable<BaseResponse<List<DeviceSummarizeBean>>> previewSummary(@Body RequestBody body);

    /**
     * 获取服务简报信息
     *
     * @param body post params
     * @return post data
     */
    @POST("v_329/getServerIntro")
    Observable<BaseResponse<ReportSuggestBean>> getServerIntro(@Body RequestBody body);

    /**
     * 服务简报保存
     *
     * @param body post params
     * @return post data
     */
    @POST("v_329/saveServerIntro")
    Observable<BaseResponse<ResultBean>> saveServerIntro(@Body RequestBody body);

    /**
     * 获取物料统计列表
     *
     * @param body params
     * @return post data
     */
    @POST("task/getMateriel")
    Observable<BaseResponse<List<MaterielBean>>> getMateriel(@Body RequestBody body);

    /**
     * 药物选择
     *
     * @param body params
     * @return data
     */
    @POST("task/getMaterielDrugs")
    Observable<BaseResponse<List<PesticideBean>>> getMaterielDrugs(@Body RequestBody body);

    /**
     * 获取虫害
     *
     * @param body params
     * @return data
     */
    @POST("task/getMaterielPests")
    Observable<BaseResponse<PestInfo>> getMaterielPests(@Body RequestBody body);

    /**
     * 保存物料
     *
     * @param body params
     * @return data
     */
    @POST("task/saveMateriel")
    Observable<BaseResponse<ResultBean>> saveMateriel(@Body RequestBody body);

    /**
     * 删除物料
     *
     * @param body params
     * @return data
     */
    @POST("task/delMateriel")
    Observable<BaseResponse<ResultBean>> deleteMateriel(@Body RequestBody body);

    /**
     * 风险列表
     *
     * @param body params
     * @return data
     */
    @POST("task/getRiskList")
    Observable<BaseResponse<RiskListBean>> getRiskList(@Body RequestBody body);

    /**
     * 虫害选择
     *
     * @param body params
     * @return data
     */
    @POST("task/getRiskPests")
    Observable<BaseResponse<List<SelectableItemBean>>> getRiskPests(@Body RequestBody body);

    /**
     * 保存风险
     *
     * @param body params
     * @return data
     */
    @POST("task/saveRisk")
    Observable<BaseResponse<ResultBean>> saveRisk(@Body RequestBody body);

    /**
     * 获取风险详情
     *
     * @param body params
     * @return data
     */
    @POST("task/getRiskDetail")
    Observable<BaseResponse<RiskDetailBean>> getRiskDetail(@Body RequestBody body);

    /**
     * 虫险评估的虫害
     *
     * @param body params
     * @return data
     */
    @POST("task/riskPest")
    Observable<BaseResponse<PestReport>> getRiskPest(@Body RequestBody body);

    /**
     * 获取最近风险列表
     *
     * @param body params
     * @return data
     */
    @POST("task/lastRiskList")
    Observable<BaseResponse<List<RiskItemBean>>> getLastRiskList(@Body RequestBody body);

    /**
     * 删除风险
     *
     * @param body params
     * @return data
     */
    @POST("task/delRisk")
    Observable<BaseResponse<ResultBean>> deleteRisk(@Body RequestBody body);

    /**
     * 标记风险
     *
     * @param body params
     * @return data
     */
    @POST("task/markRisk")
    Observable<BaseResponse<ResultBean>> markRisk(@Body RequestBody body);

    /**
     * 敬业度签名-提交
     */
    @POST("task/autograph")
    Observable<BaseResponse<IdBean>> submitAutograph(@Body RequestBody body);

    /**
     * 评论
     */
    @POST("task/addComment")
    Observable<BaseResponse<ResultBean>> addComment(@Body RequestBody body);

    /**
     * 提交任务
     *
     * @param body 请求数据
     * @return 提交结果
     */
    @POST("v_329/submitTask")
    Observable<BaseResponse<OperationResultBean>> submitTask(@Body RequestBody body);

    /**
     * 对接人列表
     *
     * @param body 请求数据
     * @return list<DeviceGroup>
     */
    @POST("newTask/getMembers")
    Observable<BaseResponse<List<DeviceGroup>>> getMembers(@Body RequestBody body);
}
