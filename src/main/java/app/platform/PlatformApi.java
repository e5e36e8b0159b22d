/*
 * Static one-line wrappers that each forward to a single Android framework call on audio track
 * builders, credential request builders or the job scheduler, plus an empty noOp. None of them
 * keeps state. The builder setters either return nothing or return the builder that the framework
 * call gives back.
 */
package app.platform;

import android.app.job.JobScheduler;
import android.content.Context;
import android.credentials.ClearCredentialStateRequest;
import android.credentials.CreateCredentialRequest;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;
import android.media.AudioTrack;
import android.os.Bundle;

public abstract class PlatformApi {
    public static void setAudioContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }

    public static void addCredentialOption(GetCredentialRequest.Builder builder, CredentialOption option) {
        builder.addCredentialOption(option);
    }

    public static CredentialOption.Builder newCredentialOption(String type, Bundle credentialRequestData, Bundle candidateQueryData) {
        return new CredentialOption.Builder(type, credentialRequestData, candidateQueryData);
    }

    public static void setCreateOrigin(CreateCredentialRequest.Builder builder, String origin) {
        builder.setOrigin(origin);
    }

    /**
     * These two return the builder from the framework setter so calls can be chained; the first
     * sets its flag to true and the second sets its flag to false.
     */
    public static CreateCredentialRequest.Builder setAlwaysSendAppInfo(CreateCredentialRequest.Builder builder) {
        return builder.setAlwaysSendAppInfoToProvider(true);
    }

    public static CreateCredentialRequest.Builder setSystemProviderNotRequired(CreateCredentialRequest.Builder builder) {
        return builder.setIsSystemProviderRequired(false);
    }

    public static void setGetOrigin(GetCredentialRequest.Builder builder, String origin) {
        builder.setOrigin(origin);
    }

    public static GetCredentialRequest.Builder newGetCredentialRequest(Bundle data) {
        return new GetCredentialRequest.Builder(data);
    }

    public static JobScheduler scopeToNamespace(JobScheduler jobScheduler) {
        // The returned scheduler works with jobs in this fixed namespace, kept apart from jobs
        // scheduled on the original instance.
        return jobScheduler.forNamespace("androidx.work.systemjobscheduler");
    }

    public static ClearCredentialStateRequest newClearCredentialStateRequest(Bundle requestData) {
        return new ClearCredentialStateRequest(requestData);
    }

    public static void noOp() {
    }
}
