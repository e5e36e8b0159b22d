package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DoubtFilters implements Serializable, Cloneable {
    private String title;
    private List<DoubtFilterModel> list;

    // A copy whose filter entries are new objects, so changing a copy's state leaves this one as it is.
    @Override
    public DoubtFilters clone() {
        List<DoubtFilterModel> copies = new ArrayList<>();
        if (list != null) {
            for (DoubtFilterModel model : list) {
                copies.add(new DoubtFilterModel(model.getTitle(), model.getType(), model.getState()));
            }
        }
        return new DoubtFilters(title, copies);
    }
}
