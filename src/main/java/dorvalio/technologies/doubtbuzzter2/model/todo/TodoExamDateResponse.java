package dorvalio.technologies.doubtbuzzter2.model.todo;

import java.io.Serializable;

import lombok.Data;

@Data
public class TodoExamDateResponse implements Serializable {
    private String message;
    private int code;
    private boolean success;
    private TodoExamDate data;

}
