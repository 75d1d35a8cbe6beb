package mappers

import com.stripe.android.model.CardBrand

object BrandMapper {
    /** The brand's name, as sent to the plugin's callers. */
    fun mapBrand(brand: CardBrand): String = brand.name
}
