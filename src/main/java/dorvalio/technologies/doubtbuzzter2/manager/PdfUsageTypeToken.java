package dorvalio.technologies.doubtbuzzter2.manager;

import dorvalio.technologies.doubtbuzzter2.model.pdf_circle.PDFCircleUsage;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for {@link PDFCircleUsage}.
 */
class PdfUsageTypeToken extends TypeToken<PDFCircleUsage> {
}
