/*
 * Implements ApiService so callers get typed ApiResult values for categories, streams, programmes,
 * login, account info and settings. Each method only forwards its arguments to VMPPBridge and
 * casts what comes back, so none of the request handling is in Java.
 */
package com.britetro.reviptv.remote;

import model.Channel;
import e6.ChannelItem;
import e6.EpgItem;
import entity.LiveStream;
import model.Movie;
import model.Programme;
import entity.SeriesCategory;
import e6.VodCategory;

import g6.LoginResponse;

import response.AccountInfo;

import f6.AppSettings;

import java.util.List;
import java.util.Map;

import noxid.fox.sckit.VMPPBridge;

import org.json.JSONObject;

import w7.ApiResult;

import o6.ApiService;

// Every call is dispatched by index through the native VM bridge.
public class AppApiHelper implements ApiService {

    /**
     * A static native method with no Java body in this class.
     */
    public static native String getValue();


    public static String msi() {
        // Index 22 is fetched without a receiver or arguments, and the result is cast to String.
        return (String) VMPPBridge.s__L(22);

    }

    @Override
    public ApiResult<List<VodCategory>> getVodCategories(JSONObject body) {

        // The cast checks only that the result is an ApiResult. Because of erasure the element
        // type is unchecked, so a wrong element type fails only where elements are used.
        return (ApiResult<List<VodCategory>>) VMPPBridge.i_L_L(27, this, body);
    }

    @Override
    public ApiResult<List<Programme>> getEpgItems(JSONObject body) {

        return (ApiResult<List<Programme>>) VMPPBridge.i_L_L(32, this, body);
    }

    @Override
    public ApiResult<List<Channel>> getLiveCategories(JSONObject body) {

        return (ApiResult<List<Channel>>) VMPPBridge.i_L_L(33, this, body);
    }

    @Override
    public ApiResult<List<Movie>> getMovies(JSONObject body) {

        return (ApiResult<List<Movie>>) VMPPBridge.i_L_L(34, this, body);
    }

    @Override
    public ApiResult<List<ChannelItem>> getChannels(JSONObject body) {

        return (ApiResult<List<ChannelItem>>) VMPPBridge.i_L_L(35, this, body);
    }

    @Override
    public ApiResult<List<EpgItem>> getProgrammes(JSONObject body) {

        return (ApiResult<List<EpgItem>>) VMPPBridge.i_L_L(36, this, body);
    }

    @Override
    public ApiResult<LoginResponse> login(Map<String, String> params, String type) {

        // This is the only call with two arguments, so it uses the i_LL_L form, passing params and
        // type along with this.
        return (ApiResult<LoginResponse>) VMPPBridge.i_LL_L(37, this, params, type);
    }

    @Override
    public ApiResult<AccountInfo> getAccountInfo(JSONObject body) {

        return (ApiResult<AccountInfo>) VMPPBridge.i_L_L(44, this, body);
    }

    @Override
    public ApiResult<AppSettings> getSettings(JSONObject body) {

        return (ApiResult<AppSettings>) VMPPBridge.i_L_L(45, this, body);
    }

    @Override
    public ApiResult<List<LiveStream>> getLiveStreams(JSONObject body) {

        // It follows the same pattern as the other methods: a fixed index, this, and the request
        // body, with the result cast to the declared ApiResult type.
        return (ApiResult<List<LiveStream>>) VMPPBridge.i_L_L(46, this, body);
    }

    @Override
    public ApiResult<List<SeriesCategory>> getSeriesCategories(JSONObject body) {

        return (ApiResult<List<SeriesCategory>>) VMPPBridge.i_L_L(47, this, body);
    }
}
