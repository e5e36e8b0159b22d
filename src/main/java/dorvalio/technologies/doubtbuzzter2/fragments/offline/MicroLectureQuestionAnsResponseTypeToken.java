package dorvalio.technologies.doubtbuzzter2.fragments.offline;

import dorvalio.technologies.doubtbuzzter2.model.MicroLectureQuestionAnsResponseDto;

import com.google.gson.reflect.TypeToken;

/**
 * Type token Gson uses to parse a single answer-check response object.
 */
class MyDownloadLecturesFragment$4 extends TypeToken<MicroLectureQuestionAnsResponseDto> {
    public MyDownloadLecturesFragment$4() {
    }
}
