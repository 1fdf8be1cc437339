package com.bradenia.killdebug.baselib.network;

import a.a.f_2;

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
    f_2<BaseResponse<List<CodeItem>>> getTaskLabels();

    /**
     * 获取员工
     *
     * @param body params
     * @return list
     */
    @POST("tools/getStaffs")
    f_2<BaseResponse<List<CheckableNameBean>>> getStaffs(@Body RequestBody body);

    /**
     * 获取客户规范
     *
     * @return 规范字段list
     */
    @POST("tools/getServerTypes")
    f_2<BaseResponse<List<CodeEntry>>> getServerTypes();

    /**
     * 普通保存基础信息
     *
     * @param body 请求参数 json raw
     */
    @POST("v_332/saveNormalTask")
    f_2<BaseResponse<ResultBean>> saveNormalTask(@Body RequestBody body);

    /**
     * 临时保存基础信息
     *
     * @param body 请求参数 json raw
     */
    @POST("v_332/saveTempTask")
    f_2<BaseResponse<ResultBean>> saveTempTask(@Body RequestBody body);

    /**
     * 下拉刷新
     *
     * @param body 请求参数
     */
    @POST("task/index")
    f_2<BaseResponse<List<TaskBean>>> getTaskList(@Body RequestBody body);

    /**
     * 获取重要提醒
     */
    @POST("task/getReportRisk")
    f_2<BaseResponse<List<RiskDetailBean>>> getReportRisks(@Body RequestBody body);

    /**
     * 获取历史记录
     */
    @POST("historyTask/index")
    f_2<BaseResponse<TaskPageResult>> getHistoryTasks(@Body RequestBody body);

    /**
     * 校验表单
     */
    @POST("task/checkReport")
    f_2<BaseResponse<ResultBean>> checkReport(@Body RequestBody body);

    /**
     * 驳回任务
     */
    @POST("task/rejected")
    f_2<BaseResponse<ResultBean>> rejectTask(@Body RequestBody body);

    /**
     * 获取水印
     */
    @POST("tools/getConfig")
    f_2<BaseResponse<WatermarkBean>> getConfig(@Body RequestBody body);

    /**
     * 获取日历上标记
     */
    @POST("task/calendarData")
    f_2<BaseResponse<List<String>>> getCalendarData(@Body RequestBody body);

    /**
     * 停止任务
     */
    @POST("task/stopTask")
    f_2<BaseResponse<ResultBean>> stopTask(@Body RequestBody body);

    /**
     * 直接出报告
     */
    @POST("v_329/directOut")
    f_2<BaseResponse<ResultBean>> directOut(@Body RequestBody body);

    /**
     * 获取快捷短语
     */
    @POST("v_329/getShortcuts")
    f_2<BaseResponse<List<WordBean>>> getShortcuts(@Body RequestBody body);

    /**
     * 获取工作照
     */
    @POST("task/workimgs")
    f_2<BaseResponse<List<AttachmentBean>>> getWorkImages(@Body RequestBody body);

    /**
     * 获取工作照编辑详情
     */
    @POST("task/detailWorkimgs")
    f_2<BaseResponse<AttachmentBean>> getWorkImageDetail(@Body RequestBody body);

    /**
     * 保存编辑
     */
    @POST("task/saveWorkimgs")
    f_2<BaseResponse<ResultBean>> saveWorkImages(@Body RequestBody body);

    /**
     * 删除照片
     */
    @POST("task/delWorkimgs")
    f_2<BaseResponse<ResultBean>> deleteWorkImages(@Body RequestBody body);

    /**
     * 设备筛选
     */
    @POST("task/deviceScreen")
    f_2<BaseResponse<RegionFilter>> getDeviceScreen(@Body RequestBody body);

    /**
     * 获取设备列表
     */
    @POST("task/getDevices")
    f_2<BaseResponse<ModeListResult>> getDevices(@Body RequestBody body);

    /**
     * 获取按钮的服务状态状态
     */
    @POST("v_329/reportTab")
    f_2<BaseResponse<StepStatusBean>> getReportTab(@Body RequestBody body);

    /**
     * 保存虫情风险评估
     */
    @POST("task/saveRiskPest")
    f_2<BaseResponse<ResultBean>> saveRiskPest(@Body RequestBody body);

    /**
     * 获取筛选列表
     */
    @POST("task/getRiskCondition")
    f_2<BaseResponse<FilterOptionsBean>> getRiskCondition();

    /**
     * 获取基础信息
     */
    @POST("{requestName}")
    f_2<BaseResponse<ReportTabBaseInfoBean>> getReportBaseInfo(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * This path is fixed, unlike the neighbouring {requestName} methods. Those take the whole path
     * from the caller with encoded=true, so a value such as "v_329/taskDetail" keeps its slash
     * instead of being escaped to %2F. Every method here returns its data wrapped in BaseResponse,
     * so callers must check the code before reading the data, as BaseResponseObserver does. There
     * are two share-URL endpoints with similar names: share/getReportShareUrl and
     * task/getReportShareUrl. Each is bound to its own method, so swapping the method names calls
     * the other endpoint.
     */
    @POST("task/getShareContent")
    f_2<BaseResponse<CommentDetailBean>> getShareContent(@Body RequestBody body);

    /**
     * 获取汇报标准
     */
    @POST("{requestName}")
    f_2<BaseResponse<SuggestBean>> getReportSection(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 获取服务数据表格配置
     */
    @POST("{requestName}")
    f_2<BaseResponse<List<TableBean>>> getReportItems(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 获取敬业度签名详情
     */
    @POST("v_329/taskDetail")
    f_2<BaseResponse<WorkRecord>> getTaskDetail(@Body RequestBody body);

    /**
     * 获取筛选虫害
     */
    @POST("newTask/getPestRisk")
    f_2<BaseResponse<ExpandableGroup2>> getPestRisk();

    /**
     * 获取动态配置汇报列表
     */
    @POST("{requestName}")
    f_2<BaseResponse<List<PestRecordBean>>> getReportDetails(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 获取分享链接
     */
    @POST("share/getReportShareUrl")
    f_2<BaseResponse<ShareBean>> getShareReportUrl(@Body RequestBody body);

    /**
     * 获取汇报照片
     */
    @POST("{requestName}")
    f_2<BaseResponse<List<ReportTabPhotoBean>>> getReportPhotos(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 获取敬业度-工作照的分享链接
     */
    @POST("task/getReportShareUrl")
    f_2<BaseResponse<ShareBean>> getReportShareUrl(@Body RequestBody body);

    /**
     * 获取表单列表
     */
    @POST("{requestName}")
    f_2<BaseResponse<List<ReportTabPaperBean>>> getReportPapers(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 任务接受
     *
     * @param requestBody params
     * @return data
     */
    @POST("v_329/acceptTask")
    f_2<BaseResponse<ResultBean>> acceptTask(@Body RequestBody requestBody);

    /**
     * 任务客户反馈
     *
     * @param requestName requestName
     * @param requestBody params
     * @return data
     */
    @POST("{requestName}")
    f_2<BaseResponse<SignDetailBean>> getReportSummary(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody requestBody);

    /**
     * 任务签名
     *
     * @param requestBody params
     * @return data
     */
    @POST("v_329/signTask")
    f_2<BaseResponse<ResultBean>> signTask(@Body RequestBody requestBody);

    /**
     * 任务客户反馈
     *
     * @param requestName requestName
     * @param body params
     * @return data
     */
    @POST("{requestName}")
    f_2<BaseResponse<List<PesticideUsageBean>>> getReportRecords(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 获取任务进度
     *
     * @param requestBody params
     * @return data
     */
    @POST("v_329/getSteps")
    f_2<BaseResponse<ServiceOrderBean>> getSteps(@Body RequestBody requestBody);

    /**
     * 图文汇报配置url,可用于获取所有巡检类型的配置信息
     *
     * @param requestName 请求路径
     * @param body        数据
     */
    @POST("{requestName}")
    f_2<BaseResponse<PestReport>> getReportConfig(@Path(value = "requestName", encoded = true) String requestName, @Body RequestBody body);

    /**
     * 获取设备巡检详情
     *
     * @param body params
     * @return data
     */
    @POST("task/deviceDetail")
    f_2<BaseResponse<CheckItemDetail>> getDeviceDetail(@Body RequestBody body);

    /**
     * 保存设备巡检
     *
     * @param body params
     * @return data
     */
    @POST("task/saveDeviceCheck")
    f_2<BaseResponse<ResultBean>> saveDeviceCheck(@Body RequestBody body);

    /**
     * 获取设备汇总
     *
     * @param body params
     * @return data
     */
    @POST("task/summaryPreview")
    f_2<BaseResponse<List<DeviceSummarizeBean>>> previewSummary(@Body RequestBody body);

    /**
     * 获取服务简报信息
     *
     * @param body post params
     * @return post data
     */
    @POST("v_329/getServerIntro")
    f_2<BaseResponse<ReportSuggestBean>> getServerIntro(@Body RequestBody body);

    /**
     * 服务简报保存
     *
     * @param body post params
     * @return post data
     */
    @POST("v_329/saveServerIntro")
    f_2<BaseResponse<ResultBean>> saveServerIntro(@Body RequestBody body);

    /**
     * 获取物料统计列表
     *
     * @param body params
     * @return post data
     */
    @POST("task/getMateriel")
    f_2<BaseResponse<List<MaterielBean>>> getMateriel(@Body RequestBody body);

    /**
     * 药物选择
     *
     * @param body params
     * @return data
     */
    @POST("task/getMaterielDrugs")
    f_2<BaseResponse<List<PesticideBean>>> getMaterielDrugs(@Body RequestBody body);

    /**
     * 获取虫害
     *
     * @param body params
     * @return data
     */
    @POST("task/getMaterielPests")
    f_2<BaseResponse<PestInfo>> getMaterielPests(@Body RequestBody body);

    /**
     * 保存物料
     *
     * @param body params
     * @return data
     */
    @POST("task/saveMateriel")
    f_2<BaseResponse<ResultBean>> saveMateriel(@Body RequestBody body);

    /**
     * 删除物料
     *
     * @param body params
     * @return data
     */
    @POST("task/delMateriel")
    f_2<BaseResponse<ResultBean>> deleteMateriel(@Body RequestBody body);

    /**
     * 风险列表
     *
     * @param body params
     * @return data
     */
    @POST("task/getRiskList")
    f_2<BaseResponse<RiskListBean>> getRiskList(@Body RequestBody body);

    /**
     * 虫害选择
     *
     * @param body params
     * @return data
     */
    @POST("task/getRiskPests")
    f_2<BaseResponse<List<SelectableItemBean>>> getRiskPests(@Body RequestBody body);

    /**
     * 保存风险
     *
     * @param body params
     * @return data
     */
    @POST("task/saveRisk")
    f_2<BaseResponse<ResultBean>> saveRisk(@Body RequestBody body);

    /**
     * 获取风险详情
     *
     * @param body params
     * @return data
     */
    @POST("task/getRiskDetail")
    f_2<BaseResponse<RiskDetailBean>> getRiskDetail(@Body RequestBody body);

    /**
     * 虫险评估的虫害
     *
     * @param body params
     * @return data
     */
    @POST("task/riskPest")
    f_2<BaseResponse<PestReport>> getRiskPest(@Body RequestBody body);

    /**
     * 获取最近风险列表
     *
     * @param body params
     * @return data
     */
    @POST("task/lastRiskList")
    f_2<BaseResponse<List<RiskItemBean>>> getLastRiskList(@Body RequestBody body);

    /**
     * 删除风险
     *
     * @param body params
     * @return data
     */
    @POST("task/delRisk")
    f_2<BaseResponse<ResultBean>> deleteRisk(@Body RequestBody body);

    /**
     * 标记风险
     *
     * @param body params
     * @return data
     */
    @POST("task/markRisk")
    f_2<BaseResponse<ResultBean>> markRisk(@Body RequestBody body);

    /**
     * 敬业度签名-提交
     */
    @POST("task/autograph")
    f_2<BaseResponse<IdBean>> submitAutograph(@Body RequestBody body);

    /**
     * 评论
     */
    @POST("task/addComment")
    f_2<BaseResponse<ResultBean>> addComment(@Body RequestBody body);

    /**
     * 提交任务
     *
     * @param body 请求数据
     * @return 提交结果
     */
    @POST("v_329/submitTask")
    f_2<BaseResponse<OperationResultBean>> submitTask(@Body RequestBody body);

    /**
     * 对接人列表
     *
     * @param body 请求数据
     * @return list<DeviceGroup>
     */
    @POST("newTask/getMembers")
    f_2<BaseResponse<List<DeviceGroup>>> getMembers(@Body RequestBody body);
}
