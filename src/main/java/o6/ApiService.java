/*
 * Declares the panel calls. Each call takes a JSON request body, except login, which takes a
 * parameter map and a type string. Each returns an ApiResult holding the parsed data or an error.
 * Mind the result types: getEpgItems returns Programme lists while getProgrammes returns EpgItem
 * lists.
 */
package o6;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import e6.ChannelItem;
import e6.EpgItem;
import e6.VodCategory;
import entity.LiveStream;
import entity.SeriesCategory;
import f6.AppSettings;
import g6.LoginResponse;
import model.Channel;
import model.Movie;
import model.Programme;
import response.AccountInfo;
import w7.ApiResult;

public interface ApiService {
    ApiResult<List<VodCategory>> getVodCategories(JSONObject body);
    ApiResult<List<Programme>> getEpgItems(JSONObject body);
    ApiResult<List<Channel>> getLiveCategories(JSONObject body);
    ApiResult<List<Movie>> getMovies(JSONObject body);
    ApiResult<List<ChannelItem>> getChannels(JSONObject body);
    ApiResult<List<EpgItem>> getProgrammes(JSONObject body);
    ApiResult<LoginResponse> login(Map<String, String> params, String type);
    ApiResult<AccountInfo> getAccountInfo(JSONObject body);
    ApiResult<AppSettings> getSettings(JSONObject body);
    ApiResult<List<LiveStream>> getLiveStreams(JSONObject body);
    ApiResult<List<SeriesCategory>> getSeriesCategories(JSONObject body);
}
